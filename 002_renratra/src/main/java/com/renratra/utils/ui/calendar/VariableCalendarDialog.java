package com.renratra.utils.ui.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VariableCalendarDialog {
  /** The date written with a SimpleDateFormat pattern; null for a null date. */
  public static String formatDateWithFormat(Date date, String pattern) {
    return date == null ? null : new SimpleDateFormat(pattern).format(date);
  }
}
