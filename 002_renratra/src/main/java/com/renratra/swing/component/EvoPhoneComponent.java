/*
 * Keeps the state label in step with the text: every document change, including those made by fill
 * and clear, reruns updateState and fires fireDataChanged. What can be typed is left to
 * PhoneNumberDocument, and the validity check and label text come from the given
 * EvoPhoneComponentEnum. The label is neutral when the field is empty.
 */
package com.renratra.swing.component;

import com.renratra.swing.document.PhoneNumberDocument;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A phone or mobile number field (up to 9 digits) with a state label telling whether the number is valid for
 * its kind. Empty saves as null.
 */
public class EvoPhoneComponent extends EvoSwingFieldComponent<String> implements ControllableComponent<String> {
  private static final long serialVersionUID = 1L;

  private final EvoPhoneComponentEnum type;
  private final JTextField fieldNumber = new JTextField(9);
  private final EvoStateLabel labelState = new EvoStateLabel();

  public EvoPhoneComponent(EvoPhoneComponentEnum type) {
    super(new BorderLayout(5, 5));
    this.type = type;
    // Swapped in before the listener is attached below, which listens on getDocument; attached
    // earlier, it would listen to the replaced default document.
    fieldNumber.setDocument(new PhoneNumberDocument());
    add(labelState, BorderLayout.WEST);
    add(fieldNumber, BorderLayout.CENTER);
    fieldNumber.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        changed();
      }

      public void removeUpdate(DocumentEvent e) {
        changed();
      }

      public void changedUpdate(DocumentEvent e) {
        changed();
      }
    });
    // Sets the label for the empty field, since no document event has fired yet.
    updateState();
  }

  private void changed() {
    updateState();
    fireDataChanged();
  }

  private void updateState() {
    String number = save();
    if (number == null) {
      // A null state shows the description with no valid or error mark.
      labelState.setState(type.getDescription(), type.getDescription(), (EvoStateLabel.LABEL_STATE) null);
    } else if (type.isValid(number)) {
      labelState.setState(type.getDescription(), type.getDescription() + " válido", EvoStateLabel.LABEL_STATE.VALID);
    } else {
      labelState.setState(type.getDescription(), type.getDescription() + " inválido", EvoStateLabel.LABEL_STATE.ERROR);
    }
  }

  @Override
  public void fill(String value) {
    // Strips every non-digit, so "912 345-678" becomes "912345678"; null fills an empty field.
    fieldNumber.setText(value == null ? "" : value.replaceAll("\\D", ""));
  }

  @Override
  public String save() {
    String text = fieldNumber.getText();
    // Empty text maps to null, which updateState shows as the neutral label.
    return text.isEmpty() ? null : text;
  }

  @Override
  public void clear() {
    // setText fires document events, so the label updates and listeners are told of the change.
    fieldNumber.setText("");
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    fieldNumber.setEnabled(enabled);
  }
}
