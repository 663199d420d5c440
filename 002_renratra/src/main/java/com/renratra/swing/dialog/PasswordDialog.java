package com.renratra.swing.dialog;

import javax.swing.JPasswordField;

/** UserDialog whose text is typed hidden, for a password. */
public class PasswordDialog extends UserDialog {
  private static final long serialVersionUID = 1L;

  public PasswordDialog(String prompt) {
    super(prompt, new JPasswordField(20));
  }
}
