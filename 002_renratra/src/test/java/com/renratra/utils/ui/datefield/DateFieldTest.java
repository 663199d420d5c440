/*
 * Checks that DateField and JCalendarPanel turn typed text into dates only when the text is a real
 * calendar date. The typed helper builds a day, month and year DateField in a fresh panel, finds
 * the text fields the constructor added, and fills them in order. The first test expects
 * BadDayException for dates that do not exist and null for text with letters. The second test
 * expects a null result from JCalendarPanel for an impossible date and a padded date for a short
 * valid one.
 */
package com.renratra.utils.ui.datefield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.renratra.utils.ui.calendar.JCalendarPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class DateFieldTest {

  /** Types day, month and year into the three text fields of a day/month/year DateField. */
  private static DateField typed(String day, String month, String year) {
    JPanel panel = new JPanel();
    DateField field = new DateField(DateField.DAY, DateField.YEAR, panel, DateField.MONTH_NUMBER, false);
    List<JTextField> texts = new ArrayList<JTextField>();
    for (java.awt.Component c : panel.getComponents()) {
      if (c instanceof JTextField) {
        texts.add((JTextField) c);
      }
    }
    // The day, month and year order used below rests on exactly three text fields being added in
    // that order.
    assertEquals(3, texts.size());
    texts.get(0).setText(day);
    texts.get(1).setText(month);
    texts.get(2).setText(year);
    return field;
  }

  @Test
  public void rejectsATypedDayThatIsNotADate() throws Exception {
    try {
      // 2023 is not a leap year, so both 31/02 and 29/02 must throw; 2024 is a leap year, so
      // 29/02/2024 is accepted.
      typed("31", "02", "2023").getDate();
      fail("31/02/2023 accepted");
    } catch (BadDayException expected) {
    }
    try {
      typed("29", "02", "2023").getDate();
      fail("29/02/2023 accepted");
    } catch (BadDayException expected) {
    }
    assertEquals("29/02/2024", new SimpleDateFormat("dd/MM/yyyy").format(typed("29", "02", "2024").getDate()));
    // Letters never get into the number fields.
    assertNull(typed("3x", "02", "2024").getDate());
  }

  @Test
  public void calendarPanelGivesNoDateForTextThatIsNotADate() {
    JCalendarPanel panel = new JCalendarPanel(null);
    // The cast assumes the panel's first component is its text field.
    JTextField text = (JTextField) panel.getComponent(0);
    text.setText("31/02/2024");
    // 31 February does not exist, so save gives null rather than rolling over into March.
    assertNull(panel.save());
    text.setText("1/3/2024");
    // Single-digit day and month are accepted: "1/3/2024" reads as 1 March 2024.
    assertEquals("01/03/2024", new SimpleDateFormat("dd/MM/yyyy").format(panel.getDate()));
  }
}
