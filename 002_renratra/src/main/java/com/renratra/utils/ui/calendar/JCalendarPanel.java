/*
 * A text field with a "..." button for a date. The button opens JCalendarDialog preset to the
 * typed date and writes the chosen day back into the field as dd/MM/yyyy. As a
 * ControllableComponent, fill takes a Date or a Calendar, save returns the date parsed from the
 * text, and clear empties the field.
 */
package com.renratra.utils.ui.calendar;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.date.DateUtils;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A date field: typed as dd/MM/yyyy or picked in a JCalendarDialog. Fills from a Date or a Calendar, saves a Date. */
public class JCalendarPanel extends JPanel implements ControllableComponent<Object> {
  private static final long serialVersionUID = 1L;

  private final JTextField field = new JTextField(10);
  private final JButton button = new JButton("...");

  public JCalendarPanel(JFrame owner) {
    super(new BorderLayout(2, 0));
    button.setToolTipText("Escolher a data no calendário");
    button.addActionListener(e -> {
      // With no valid typed date, initial stays null and the dialog opens on the calendar's own
      // default day.
      Calendar initial = null;
      Date current = getDate();
      if (current != null) {
        initial = Calendar.getInstance();
        initial.setTime(current);
      }
      // The dialog is modal and shown in its constructor, so the result is ready here. A null
      // result after cancel leaves the field unchanged.
      Calendar chosen = new JCalendarDialog(owner, initial).getCalendar();
      if (chosen != null) {
        setDate(chosen.getTime());
      }
    });
    add(field, BorderLayout.CENTER);
    add(button, BorderLayout.EAST);
  }

  /** The typed date, or null when the field is empty or holds no valid date. */
  public Date getDate() {
    return DateUtils.guessDate(field.getText());
  }

  public void setDate(Date date) {
    field.setText(date == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date));
  }

  @Override
  public void fill(Object value) {
    // A value that is neither a Calendar, a Date nor null throws ClassCastException.
    setDate(value instanceof Calendar ? ((Calendar) value).getTime() : (Date) value);
  }

  @Override
  public Object save() {
    return getDate();
  }

  @Override
  public void clear() {
    setDate(null);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Disabling the JPanel alone does not disable its children, so the field and the button are
    // disabled too.
    field.setEnabled(enabled);
    button.setEnabled(enabled);
  }
}
