/*
 * A Swing toolbar that cannot float and styles the buttons it makes for ToolbarIconAction actions.
 * add() creates the button and copies the action's four icon states and its tooltip onto it.
 * repaint() repeats that copy for every such button, so later changes to an action's icons show on
 * the next repaint. Buttons for other actions are added unchanged.
 */
package com.renratra.utils.toolbar;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class IconButtonToolbar extends JToolBar {

  private static final long serialVersionUID = 1L;

  public IconButtonToolbar() {
    super();
    setFloatable(false);
  }

  @Override
  public JButton add(Action action) {

    if (action instanceof ToolbarIconAction) {
      ToolbarIconAction ia = (ToolbarIconAction) action;
      JButton b = super.add(action);
      b.setOpaque(false);
      refreshButtonWithAction(b, ia);
      return b;
    } else {
      return super.add(action);
    }     
  }

  @Override
  public void repaint() {

    int count = this.getComponentCount();
    for (int n = 0; n < count; n++) {
      Component c = this.getComponentAtIndex(n);
      if (c instanceof JButton && ((JButton) c).getAction() instanceof ToolbarIconAction) {
        JButton b = (JButton) c;
        ToolbarIconAction ia = (ToolbarIconAction) b.getAction();
        refreshButtonWithAction(b, ia);
      }
    }
    super.repaint();
  }

  private static void refreshButtonWithAction(JButton button, ToolbarIconAction action) {

    Icon icon = action.getNormalIcon();
    button.setIcon(icon);
    button.setRolloverIcon(action.getRolloverIcon());
    button.setPressedIcon(action.getPressedIcon());
    button.setDisabledIcon(action.getDisabledIcon());

    String tooltip = action.getToolTipText();

    // Without an icon, the first letter of the tooltip is shown as the button text
    String text = null;
    // Example: with no normal icon and the tooltip "Save", the button text is "S". With an icon,
    // the text is set to null so only the icon shows.
    if (icon == null && tooltip != null && tooltip.length() > 0) {
      text = "" + tooltip.charAt(0);
    }

    button.setText(text);
    button.setBorderPainted(false);
    button.setRequestFocusEnabled(false);

    button.setMargin(new Insets(0, 0, 0, 0));
    // A null tooltip leaves the button's existing tooltip in place.
    if (tooltip != null) {
      button.setToolTipText(tooltip);
    }
  }
}
