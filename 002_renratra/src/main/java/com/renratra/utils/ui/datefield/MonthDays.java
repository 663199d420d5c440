package com.renratra.utils.ui.datefield;

public class MonthDays {
  /** Days of the month (1..12) in the given year; February follows the Gregorian leap rule. */
  public static int getDayCount(int month, int year) {
    switch (month) {
      case 2:
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
      case 4: case 6: case 9: case 11:
        return 30;
      default:
        return 31;
    }
  }
}
