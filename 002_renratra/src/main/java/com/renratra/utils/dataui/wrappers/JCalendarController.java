package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;
import com.toedter.calendar.JCalendar;

import java.util.Calendar;
import java.util.Date;

/** Binds a JCalendar to a Date, or to a Calendar when useCalendar is set. A JCalendar always shows a day: clear goes to today. */
public class JCalendarController implements ControllableComponent<Object> {
  private final JCalendar calendar;
  private final boolean useCalendar;

  public JCalendarController(JCalendar calendar) {
    this(calendar, false);
  }

  public JCalendarController(JCalendar calendar, boolean useCalendar) {
    this.calendar = calendar;
    this.useCalendar = useCalendar;
  }

  @Override
  public void fill(Object value) {
    if (value instanceof Calendar) {
      calendar.setCalendar((Calendar) value);
    } else if (value instanceof Date) {
      calendar.setDate((Date) value);
    } else {
      clear();
    }
  }

  @Override
  public Object save() {
    return useCalendar ? calendar.getCalendar().clone() : calendar.getDate();
  }

  @Override
  public void clear() {
    calendar.setCalendar(Calendar.getInstance());
  }

  @Override
  public void setEnabled(boolean enable) {
    calendar.setEnabled(enable);
  }
}
