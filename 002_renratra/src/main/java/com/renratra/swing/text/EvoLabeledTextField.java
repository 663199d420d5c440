/*
 * Provides a single-line text field as a form component. Every document change calls
 * fireDataChanged. fill and save convert between String values and the field text. The label is
 * created here and linked to the field, but only the field is added to this panel, so callers lay
 * out getLabel() themselves.
 */
package com.renratra.swing.text;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field with a label that callers place beside it (getLabel()). Typing notifies the field listeners.
 * With emptyAsNull, blank text saves as null.
 */
public class EvoLabeledTextField extends EvoSwingFieldComponent<String> implements LabeledComponent<JLabel>, ControllableComponent<String> {
  private static final long serialVersionUID = 1L;

  private final JLabel label;
  private final JTextField textField;
  /**
   * When true, save returns null for text that is empty or only spaces.
   */
  private final boolean emptyAsNull;

  public EvoLabeledTextField(String label) {
    this(label, null, 0, false);
  }

  public EvoLabeledTextField(String label, String text, int columns, boolean emptyAsNull) {
    super(new BorderLayout());
    this.label = new JLabel(label);
    this.textField = new JTextField(text, columns);
    this.emptyAsNull = emptyAsNull;
    // setLabelFor ties the label to the field, so the label's mnemonic and accessibility point at
    // the field.
    this.label.setLabelFor(textField);
    add(textField, BorderLayout.CENTER);
    // setText also changes the document, so fill and clear notify listeners just as typing does.
    textField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        fireDataChanged();
      }

      public void removeUpdate(DocumentEvent e) {
        fireDataChanged();
      }

      public void changedUpdate(DocumentEvent e) {
        fireDataChanged();
      }
    });
  }

  @Override
  public JLabel getLabel() {
    return label;
  }

  public JTextField getTextField() {
    return textField;
  }

  @Override
  public void fill(String value) {
    // null is shown as empty text.
    textField.setText(value == null ? "" : value);
  }

  @Override
  public String save() {
    String text = textField.getText();
    // The text is returned untrimmed. With emptyAsNull, "   " gives null while " a " stays " a ";
    // without it, "   " is returned as is.
    return emptyAsNull && text.trim().isEmpty() ? null : text;
  }

  @Override
  public void clear() {
    textField.setText("");
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Disabling this panel does not disable its children, so the label and field are switched
    // explicitly.
    super.setEnabled(enabled);
    label.setEnabled(enabled);
    textField.setEnabled(enabled);
  }
}
