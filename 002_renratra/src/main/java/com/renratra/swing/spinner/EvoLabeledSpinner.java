/*
 * Pairs a JLabel with a JSpinner over a SpinnerNumberModel and exposes the spinner's Integer as a
 * controllable field value. Without a model argument the spinner starts at 1, with range 1 to
 * Integer.MAX_VALUE and step 1. fill, setValue and save all go straight through the spinner's
 * model.
 */
package com.renratra.swing.spinner;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class EvoLabeledSpinner extends EvoSwingFieldComponent<Integer> implements LabeledComponent<JLabel>, ControllableComponent<Integer> {
  private static final long serialVersionUID = 1L;
  private static final String DEFAULT_LABEL = "";
  private final JLabel label;
  private final JSpinner spinner;

  public EvoLabeledSpinner() {
    this(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
  }

  public EvoLabeledSpinner(String label) {
    this(label, new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
  }

  public EvoLabeledSpinner(SpinnerNumberModel model) {
    this(DEFAULT_LABEL, model);
  }

  public EvoLabeledSpinner(String label, SpinnerNumberModel model) {
    this.label = new JLabel(DEFAULT_LABEL);
    this.spinner = new JSpinner();
    this.label.setText(label);
    this.spinner.setModel(model);
  }

  @Override
  public JLabel getLabel() {
    return label;
  }

  public JSpinner getSpinner() {
    return spinner;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    spinner.setEnabled(enabled);
  }

  @Override
  public void clear() {
    // Resets to 0 unless the model's minimum is a positive Integer. With the default model, whose
    // minimum is 1, clear sets 1, while a minimum of -5 still gives 0.
    Object cleared = 0;
    if (spinner.getModel() instanceof SpinnerNumberModel) {
      Object minimum = ((SpinnerNumberModel) spinner.getModel()).getMinimum();
      if (minimum instanceof Integer && (Integer) minimum > 0) {
        cleared = minimum;
      }
    }
    spinner.getModel().setValue(cleared);
  }

  @Override
  public void fill(Integer value) {
    spinner.setValue(value);
  }

  @Override
  public Integer save() {
    // The cast needs a model holding Integers, as the Integer-valued constructors give; a model
    // built from other Number types would fail here.
    return (Integer) spinner.getValue();
  }

  public void setValue(Integer value) {
    spinner.getModel().setValue(value);
  }
}
