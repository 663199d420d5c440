/*
 * Shows a modal dialog that asks for one line of text. The dialog is built once and can be shown
 * many times. The OK button copies the field's text into outcome before hiding the dialog. Cancel
 * and the window close button hide it without copying, so outcome keeps the "" that each showing
 * starts with.
 */
package com.renratra.swing.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Modal prompt for one line of text. outcome() is the text confirmed with OK, or "" when cancelled. */
public class UserDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  private final JTextField field;
  /**
   * Holds the text confirmed by the last OK press; the setVisible(true) override resets it to ""
   * every time the dialog opens.
   */
  private String outcome = "";

  public UserDialog(String title) {
    this(title, new JTextField(20));
  }

  protected UserDialog(String title, JTextField field) {
    // The owner is null and the dialog is modal, so setVisible(true) blocks the caller until the
    // dialog is hidden.
    super((java.awt.Frame) null, title, true);
    this.field = field;
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> {
      // The text must be stored before hiding, because hiding is what returns control to the code
      // waiting in go().
      outcome = field.getText();
      setVisible(false);
    });
    JButton cancel = new JButton("Cancelar");
    cancel.addActionListener(e -> setVisible(false));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    JPanel content = new JPanel(new BorderLayout(5, 5));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(new JLabel(title), BorderLayout.NORTH);
    content.add(field, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    // Pressing Enter in the field triggers OK.
    getRootPane().setDefaultButton(ok);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    pack();
    setLocationRelativeTo(null);
  }

  /** Each showing starts empty. */
  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      outcome = "";
      field.setText("");
    }
    super.setVisible(visible);
  }

  /**
   * Because the dialog is modal, this returns only after OK, Cancel or close, so outcome() can be
   * read straight after it.
   */
  public void go() {
    setVisible(true);
  }

  public String outcome() {
    return outcome;
  }
}
