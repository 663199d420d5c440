/*
 * A panel that lays out a UIActionGroup as a single row of buttons and vertical separators on its
 * leading edge. Each constructor stores the settings, builds a BorderLayout shell once and then
 * calls setup. setup empties the button panel and recreates one component per action, and
 * addAction repeats that full rebuild after appending to the group. When names are hidden, buttons
 * that have an icon show only the icon.
 */
package com.renratra.utils.toolbar;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.layout.SpringUtilities;
import com.renratra.utils.actions.UIAction;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.actions.UIActionSeparator;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Constructs a toolbar appropriate to show in a window using a layout manager (no floats please!)
 *
 */
public class ToolbarPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  private UIActionGroup actions = null;

  private final boolean showNames;

  private final JPanel panelButtons = new JPanel();

  /**
   * Holds the components in the same order as the group's actions and is rebuilt by each setup.
   */
  private final List<JComponent> components = new Vector<JComponent>();

  private final int hGap;
  private final int vGap;

  private final Insets margin;

  

  public ToolbarPanel(UIActionGroup actions, boolean showNames, int hgap, int vgap, Insets insets) {
    this.actions = actions;
    this.showNames = showNames;
    this.hGap = hgap;
    this.vGap = vgap;
    this.margin = insets;
    setupLayout();
    setup();
  }

  public ToolbarPanel(UIActionGroup actions, int hgap, int vgap, Insets insets) {
    this(actions, true, hgap, vgap, insets);
  }
  
  public ToolbarPanel(UIActionGroup actions) {
    this(actions, true, 0, 0, null);
  }

  private void setup() {
    removeComponents();
    placeComponents();
  }

  private void setupLayout() {
    setLayout(new BorderLayout(hGap, vGap));
    panelButtons.setLayout(new SpringLayout());
    // The empty centre panel takes the remaining width, so the button row stays at its preferred
    // size on the leading side.
    add(panelButtons, BorderLayout.BEFORE_LINE_BEGINS);
    add(new JPanel(), BorderLayout.CENTER);
  }

  private void removeComponents() {
    panelButtons.removeAll();
    components.clear();
  }

  private void placeComponents() {
    if (actions != null) {
      for (int i = 0; i < actions.getCount(); i++) {
        JComponent component = null;
        Action actionComponent = actions.getAt(i);
        // Only UIAction entries become buttons; every other Action, including UIActionSeparator,
        // becomes a vertical separator.
        if (actionComponent instanceof UIAction) {
          JButton button = new JButton(actionComponent);
          button.setMargin(margin);
          // The key string is the value of Action.LARGE_ICON_KEY. An action with no icon keeps its
          // name, so its button keeps its text.
          if (showNames == false
                  && (actionComponent.getValue(Action.SMALL_ICON) != null || actionComponent
                          .getValue("SwingLargeIconKey") != null)) {
            button.setText(null);
          }
          component = button;
        } else {
          component = new JSeparator(JSeparator.VERTICAL);
        }
        components.add(component);
        panelButtons.add(component);
      }

      // Skipped for an empty group. Otherwise, for example, 3 actions give a grid of 1 row by 3
      // columns with 5 pixels of offset and padding.
      if (actions.getCount() > 0) {
        SpringUtilities.makeCompactGrid(panelButtons, //Container
                1, actions.getCount(), //rows, cols
                5, 5, //initX, initY (between the edges)
                5, 5);//xPad, yPad
      }
    }
  }

  /**
   * A null action is ignored. Otherwise the whole row is rebuilt, so buttons created earlier are
   * replaced.
   */
  public void addAction(Action action) {
    if (action != null) {
      actions.add(action);
      setup();
    }
  }

  public void addSeparator() {
    addAction(new UIActionSeparator());
  }

  /**
   * Disables the actions themselves, so their buttons follow without a rebuild; separators are
   * skipped.
   */
  public void disableAllActions() {
    for (int i = 0; i < actions.getCount(); i++) {
      if (actions.getAt(i) instanceof UIAction) {
        ((UIAction) actions.getAt(i)).setEnabled(false);
      }
    }
  }

 

  /**
   * Demo: builds an editor manager for the int array 0 to 4 and places its toolbar panel, built
   * with small icons, at the top of a frame. It then shows the frame on the event dispatch thread.
   */
  public static void main(String[] args) {
    

    final EvoFrame frame = new EvoFrame("Teste ToolbarPanel");
    frame.setDefaultCloseOperation(EvoFrame.EXIT_ON_CLOSE);

    int[] actions = new int[] {0, 1, 2, 3, 4};

    EditorManagerInterface manager =
            DefaultEditorManagerFactory.getFactory().createEditorManager(null, actions, "Null Editor");

    ActionSet actionSet = manager.getActionSet();

    JPanel toolbar = actionSet.getToolbarPanel(true, UIActionConstants.ICON_SIZE.SMALL);

    frame.setLayout(new BorderLayout(5, 5));

    frame.add(toolbar, BorderLayout.NORTH);

    frame.add(new JLabel("This is the center of the frame."), BorderLayout.CENTER);

    frame.packAndCenterLater();

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        frame.setVisible(true);
      }
    });

  }
}
