/*
 * Same nullable-spinner field as the hour panel, but for minutes, 0 to 59 by default and labeled
 * "m", and it also lets callers listen to the inner spinner. Listeners added here are attached to
 * the spinner itself. They hear each model change, including those made by fill and clear.
 */
package com.renratra.swing.spinner;

import com.renratra.swing.panel.EvoControllablePanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class EvoMinuteSpinnerPanel extends EvoControllablePanel<Integer> {
  private static final long serialVersionUID = 1L;

  public static final int DEFAULT_MIN_MINUTE = 0;
  public static final int DEFAULT_MAX_MINUTE = 59;
  public static final int DEFAULT_MINUTE_GRANULARITY = 1;
  private final EvoNullableIntegerSpinner minuteSpinner;

  public EvoMinuteSpinnerPanel() {
    this(DEFAULT_MINUTE_GRANULARITY);
  }

  public EvoMinuteSpinnerPanel(Integer timeGranularity) {
    this(DEFAULT_MIN_MINUTE, DEFAULT_MAX_MINUTE, timeGranularity);
  }

  public EvoMinuteSpinnerPanel(Integer min, Integer max, Integer timeGranularity) {
    minuteSpinner = new EvoNullableIntegerSpinner(min, max, timeGranularity);
    this.setupLayout();
  }

  private void setupLayout() {
    setLayout(new BorderLayout(5, 5));
    add(minuteSpinner, BorderLayout.CENTER);
    add(new JLabel("m"), BorderLayout.AFTER_LINE_ENDS);
  }

  public EvoNullableIntegerSpinner getMinuteSpinner() {
    return minuteSpinner;
  }

  @Override
  public void clear() {
    ((JTextField) minuteSpinner.getEditor()).setText("");
    // Text is cleared before the model because the model fires only on a real change; an
    // already-null model would otherwise leave the old text showing.
    minuteSpinner.setValue(null);
  }

  @Override
  public void setEnabled(boolean enable) {
    minuteSpinner.setEnabled(enable);
  }

  @Override
  public void fill(Integer value) {
    // null fails the instanceof test and falls through to clear.
    if (value instanceof Integer) {
      ((JTextField) minuteSpinner.getEditor()).setText(value.toString());
      minuteSpinner.setValue((Integer) value);
    } else {
      this.clear();
    }
  }

  @Override
  public Integer save() {
    Integer result;
    String text = ((JTextField) minuteSpinner.getEditor()).getText();
    // save returns what the editor shows: blank text gives null, otherwise the untrimmed text goes
    // to parseInt.
    if (text == null || text.trim().isEmpty()) {
      result = null;
    } else {
      result = Integer.parseInt(text);
    }
    return result;
  }

  public void setEditable(boolean editable) {
    ((JTextField) minuteSpinner.getEditor()).setEditable(editable);
  }

  public void addChangeListener(ChangeListener listener) {
    // null listeners are ignored; setting a value to the same number again fires nothing to them.
    if (listener != null) {
      minuteSpinner.addChangeListener(listener);
    }
  }

  public void removeChangeListener(ChangeListener listener) {
    if (listener != null) {
      minuteSpinner.removeChangeListener(listener);
    }
  }
}
