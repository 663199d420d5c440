/*
 * Modal date picker around a JCalendar. Because setVisible(true) in the constructor blocks until
 * the dialog closes, the caller reads getCalendar right after construction.
 */
package com.renratra.utils.ui.calendar;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** Modal date chooser, shown by the constructor; afterwards getCalendar() is the chosen day, or null when cancelled. */
public class JCalendarDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  private final JCalendar calendarPanel = new JCalendar();
  /**
   * Set only by OK; Cancel and the window's close button leave it null.
   */
  private Calendar result = null;

  public JCalendarDialog(Frame owner) {
    this(owner, null);
  }

  public JCalendarDialog(Frame owner, Calendar initial) {
    super(owner, "Escolha a data", true);
    if (initial != null) {
      calendarPanel.setCalendar(initial);
    }
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> {
      // The clone keeps the result apart from the calendar panel's own Calendar object.
      result = (Calendar) calendarPanel.getCalendar().clone();
      dispose();
    });
    JButton cancel = new JButton("Cancelar");
    cancel.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(calendarPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(owner);
    // Must be the last step, since the modal call blocks until the dialog is disposed.
    setVisible(true);
  }

  public Calendar getCalendar() {
    return result;
  }
}
