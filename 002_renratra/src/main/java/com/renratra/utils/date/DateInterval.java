package com.renratra.utils.date;

import java.util.Date;

/** A period from start to end, both included. */
public class DateInterval {
  private final Date start;
  private final Date end;

  public DateInterval(Date start, Date end) {
    this.start = start;
    this.end = end;
  }

  public Date[] getDateArray() {
    return new Date[] { start, end };
  }
}
