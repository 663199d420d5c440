/*
 * Date helpers: a fixed GMT timestamp format, a parser that tries several day-first and ISO
 * patterns on text a user typed, and the current year as text.
 */
package com.renratra.utils.date;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
  /**
   * Formats and parses in GMT, whatever the default time zone is.
   */
  public static final DateFormat FORMAT_TIMESTAMP_GMT = createFormat("dd/MM/yyyy HH:mm:ss", TimeZone.getTimeZone("GMT"));

  /** Patterns tried, in order, on what a user types; two-digit years are tried last. */
  private static final String[] GUESS_PATTERNS = { "dd/MM/yyyy", "dd-MM-yyyy", "dd.MM.yyyy", "yyyy-MM-dd", "ddMMyyyy", "dd/MM/yy", "dd-MM-yy", "ddMMyy" };

  private static DateFormat createFormat(String pattern, TimeZone zone) {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setTimeZone(zone);
    return format;
  }

  /** The date the text most likely means, or null when it is empty or matches no known pattern. */
  public static Date guessDate(String text) {
    if (text == null || text.trim().isEmpty()) {
      return null;
    }
    String value = text.trim();
    for (String pattern : GUESS_PATTERNS) {
      // A new strict format per pattern; non-lenient parsing rejects out-of-range fields such as
      // day 32.
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setLenient(false);
      ParsePosition position = new ParsePosition(0);
      Date date = format.parse(value, position);
      // The parse must consume the whole text, and a four-digit-year pattern must yield a year of
      // at least 1000. So "01/02/23" read by dd/MM/yyyy gives year 23, is rejected, and falls
      // through to dd/MM/yy.
      if (date != null && position.getIndex() == value.length() && (!pattern.contains("yyyy") || year(date) >= 1000)) {
        return date;
      }
    }
    return null;
  }

  private static int year(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar.get(Calendar.YEAR);
  }

  public static class AsString {
    public static String getCurrentYear() {
      return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
  }
}
