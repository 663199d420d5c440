package com.renratra.utils.dataui.wrappers;

import javax.swing.JCheckBox;

/**
 * A check box bound to a value: "y"/"s"/"1" or Boolean.TRUE select it; it saves "y"/"n", or a Boolean when
 * useBooleans is set.
 */
public class JCheckBoxController extends JToggleButtonFillerSaver {
  private final boolean useBooleans;

  public JCheckBoxController(JCheckBox checkBox) {
    this(checkBox, false);
  }

  public JCheckBoxController(JCheckBox checkBox, boolean useBooleans) {
    super(checkBox);
    this.useBooleans = useBooleans;
  }

  @Override
  public Object save() {
    Object selected = super.save();
    return useBooleans ? selected : (Boolean.TRUE.equals(selected) ? "y" : "n");
  }
}
