/*
 * Wraps one nullable integer spinner, 0 to 23 by default, with an "h" label after it, so an hour
 * can be filled, read back and cleared as a controllable field. fill and clear write the editor
 * text first and then the model value. save reads only the editor text, so what the editor shows,
 * not the spinner value, is what save returns.
 */
package com.renratra.swing.spinner;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.swing.panel.EvoControllablePanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class EvoHourSpinnerPanel extends EvoControllablePanel<Integer> {
  private static final long serialVersionUID = 1L;

  public static final int DEFAULT_MIN_HOUR = 0;
  public static final int DEFAULT_MAX_HOUR = 23;
  public static final int DEFAULT_HOUR_GRANULARITY = 1;
  private final EvoNullableIntegerSpinner hourSpinner;

  public EvoHourSpinnerPanel() {
    this(DEFAULT_HOUR_GRANULARITY);
  }

  public EvoHourSpinnerPanel(Integer timeGranularity) {
    this(DEFAULT_MIN_HOUR, DEFAULT_MAX_HOUR, timeGranularity);
  }

  public EvoHourSpinnerPanel(Integer min, Integer max, Integer timeGranularity) {
    this.hourSpinner = new EvoNullableIntegerSpinner(min, max, timeGranularity);
    this.setupLayout();
  }

  public EvoNullableIntegerSpinner getHourSpinner() {
    return hourSpinner;
  }

  private void setupLayout() {
    setLayout(new BorderLayout(5, 5));
    add(hourSpinner, BorderLayout.CENTER);
    add(new JLabel("h"), BorderLayout.AFTER_LINE_ENDS);
  }

  @Override
  public void clear() {
    ((JTextField) hourSpinner.getEditor()).setText("");
    // The model fires only when its value really changes, so the text is blanked directly first;
    // if the model were already null, no event would come to refresh the editor.
    hourSpinner.setValue(null);
  }

  @Override
  public void setEnabled(boolean enable) {
    // Only the inner spinner is toggled, and that also switches its editor's editability on or
    // off.
    hourSpinner.setEnabled(enable);
  }

  @Override
  public void fill(Integer value) {
    // null fails the instanceof test, so filling with null clears the panel.
    if (value instanceof Integer) {
      ((JTextField) hourSpinner.getEditor()).setText(value.toString());
      hourSpinner.setValue((Integer) value);
    } else {
      this.clear();
    }
  }

  @Override
  public Integer save() {
    Integer result;
    String text = ((JTextField) hourSpinner.getEditor()).getText();
    // Blank text means no hour; other text goes to parseInt untrimmed, and text that parseInt
    // rejects raises NumberFormatException.
    if (text == null || text.trim().isEmpty()) {
      result = null;
    } else {
      result = Integer.parseInt(text);
    }
    return result;
  }

  public void setEditable(boolean editable) {
    ((JTextField) hourSpinner.getEditor()).setEditable(editable);
  }

  public static void main(String[] args) throws Exception {
    new EvoSoberPlafInitializer().doInit();
    EvoComponentTester.test(new EvoHourSpinnerPanel());
  }
}
