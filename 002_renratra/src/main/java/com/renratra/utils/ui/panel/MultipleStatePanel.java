/*
 * Radio buttons, one per state, share a single ButtonGroup so that at most one is selected. fill
 * selects the button whose state value equals the given string, and save returns the value of the
 * selected button. The panel starts on the default state through clear().
 */
package com.renratra.utils.ui.panel;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A radio group over fixed states, each {text, value}. position is RadioButtonFixedPanel's orientation
 * (0 horizontal, 1 vertical). A value that is no state, and clear, select the default state.
 */
public class MultipleStatePanel extends JPanel implements ControllableComponent<String> {
  private static final long serialVersionUID = 1L;

  /**
   * Each entry is {label text, stored value}, and states[i] belongs to buttons[i].
   */
  private final String[][] states;
  private final JRadioButton[] buttons;
  /**
   * Has to be a valid index into states, since clear() and save() use it and the constructor
   * already calls clear().
   */
  private final int defaultIndex;

  public MultipleStatePanel(String[][] states, int position, String label, int defaultIndex) {
    this.states = states;
    this.defaultIndex = defaultIndex;
    // Any position other than the vertical one lays the buttons out horizontally.
    setLayout(new BoxLayout(this, position == RadioButtonFixedPanel.ORIENTATION_VERTICAL ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
    if (label != null) {
      add(new JLabel(label));
    }
    ButtonGroup group = new ButtonGroup();
    buttons = new JRadioButton[states.length];
    for (int i = 0; i < states.length; i++) {
      buttons[i] = new JRadioButton(states[i][0]);
      group.add(buttons[i]);
      add(buttons[i]);
    }
    clear();
  }

  @Override
  public void fill(String value) {
    for (int i = 0; i < states.length; i++) {
      // Example with states {{"Sim","S"},{"Não","N"}} and default 0: fill("N") selects the second
      // button, while fill("X") or fill(null) matches nothing and selects the first.
      if (states[i][1].equals(value)) {
        buttons[i].setSelected(true);
        return;
      }
    }
    clear();
  }

  @Override
  public String save() {
    for (int i = 0; i < states.length; i++) {
      if (buttons[i].isSelected()) {
        return states[i][1];
      }
    }
    // Reached only when no button is selected; the default state's value is saved then.
    return states[defaultIndex][1];
  }

  @Override
  public void clear() {
    buttons[defaultIndex].setSelected(true);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The radio buttons are child components, so disabling only the panel would leave them
    // clickable.
    for (JRadioButton button : buttons) {
      button.setEnabled(enabled);
    }
  }
}
