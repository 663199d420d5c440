/*
 * Holds an editor manager's UIActions by action code, and also in a UIActionGroup in insertion
 * order, from which the toolbar panel is built. Listeners are stored with the code and timing they
 * registered for. fireAction calls only those whose code and BEFORE or AFTER timing both match.
 */
package com.renratra.utils.dataedition.logic.actions;

import com.renratra.utils.actions.UIAction;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.toolbar.ToolbarPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The actions of an editor manager, keyed by action code, in toolbar order. Listeners can be told before
 * (BEFORE) or after (AFTER) an action is carried out.
 */
public class ActionSet {
  public static final int BEFORE = 0;
  public static final int AFTER = 1;

  private final UIActionGroup group = new UIActionGroup();
  private final Map<Integer, UIAction> actions = new HashMap<Integer, UIAction>();
  /**
   * Each element is {ActionListener, Integer action code, Integer when}.
   */
  private final List<Object[]> listeners = new ArrayList<Object[]>();

  public void add(int code, UIAction action) {
    actions.put(code, action);
    group.add(action);
  }

  public UIAction getAction(int code) {
    return actions.get(code);
  }

  /**
   * A code with no action is ignored, so a manager built without some action can still set that
   * action's state.
   */
  public void setEnabled(int code, boolean enabled) {
    UIAction action = actions.get(code);
    if (action != null) {
      action.setEnabled(enabled);
    }
  }

  public void addActionListener(ActionListener listener, int actionCode, int when) {
    listeners.add(new Object[] { listener, actionCode, when });
  }

  public void fireAction(int actionCode, int when) {
    // The event's command string carries the action code, for example "2" for SAVE.
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(actionCode));
    // Iterates over a copy, so a listener may register further listeners while being notified;
    // these are first called on a later fire.
    for (Object[] entry : new ArrayList<Object[]>(listeners)) {
      if ((Integer) entry[1] == actionCode && (Integer) entry[2] == when) {
        ((ActionListener) entry[0]).actionPerformed(event);
      }
    }
  }

  public JPanel getToolbarPanel() {
    return getToolbarPanel(true, UIActionConstants.ICON_SIZE.SMALL);
  }

  public JPanel getToolbarPanel(boolean showNames, UIActionConstants.ICON_SIZE iconSize) {
    // Sets the icon size on each action before the panel is built from the group.
    for (UIAction action : actions.values()) {
      action.setIconSize(iconSize);
    }
    return new ToolbarPanel(group, showNames, 0, 0, null);
  }
}
