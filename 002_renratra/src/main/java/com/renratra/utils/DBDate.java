/*
 * Formats a date as a quoted SQL literal in year-month-day hour:minute:seconds form, or the
 * unquoted word NULL for a null date. Constructor flags choose whether the date part appears and
 * whether it stops at the month. They also set the time part: omitted, forced to the start or end
 * of the day, taken from the date, or taken with fractional seconds.
 */
package com.renratra.utils;

import com.renratra.utils.strings.NumberString;

import java.util.Calendar;
import java.util.Date;

public class DBDate {

	public static final int YEAR_DIGITS = 4;
	public static final int MONTH_DIGITS = 2;
	public static final int DAY_DIGITS = 2;
	public static final int HOUR_DIGITS = 2;
	public static final int MINUTE_DIGITS = 2;
	public static final int SECONDS_DIGITS = 2;
	
	public static final String YEAR_MONTH_SEPARATOR = "-";
	public static final String MONTH_DAY_SEPARATOR = "-";
	public static final String DAY_HOUR_SEPARATOR = " ";
	public static final String HOUR_MINUTE_SEPARATOR = ":";
	public static final String MINUTE_SECONDS_SEPARATOR = ":";

	/**
	 * Time-part modes; SECONDS_MIN and SECONDS_MAX ignore the date's own time and write 00:00:0
	 * and 23:59:59.
	 */
	public static final int SECONDS_NONE = 0;
	public static final int SECONDS_MIN = 1;
	public static final int SECONDS_REAL = 2;
	public static final int SECONDS_MAX = 3;
	public static final int MILLISECONDS_REAL = 4;

	private Date iDate;
	private int iIncludeSeconds;
	private boolean iIncludeDate;
	private boolean iOnlyToMonth;

	public DBDate(Date date) {
		this(date, SECONDS_NONE, true, false);
	}

	public DBDate(Date date, int includeSeconds) {
		this(date, includeSeconds, true, false);
	}

	public DBDate(Date date, int includeSeconds, boolean includeDate) {
		this(date, includeSeconds, includeDate, false);
	}
	
	public DBDate(Date date, boolean onlyToMonth) {
		this(date, SECONDS_NONE, true, onlyToMonth);
	}

	public DBDate(Date date, int includeSeconds, boolean includeDate, boolean onlyToMonth) {
		iDate = date;
		iIncludeDate = includeDate;
		iIncludeSeconds = includeSeconds;
		iOnlyToMonth = onlyToMonth;
	}

	@Override
	public String toString() {
		if (iDate == null)
			return "NULL";
		Calendar c = Calendar.getInstance();
		c.setTime(iDate);
		String date;
		if (iIncludeDate) {
			date = NumberString.padZeros(c.get(Calendar.YEAR), YEAR_DIGITS) +
					YEAR_MONTH_SEPARATOR +
					NumberString.padZeros(c.get(Calendar.MONTH)+1, MONTH_DIGITS);
			if (!iOnlyToMonth)
				date = date + MONTH_DAY_SEPARATOR+
				NumberString.padZeros(c.get(Calendar.DAY_OF_MONTH), DAY_DIGITS);
		}
		else
			date = "";
		String time;
		if (iIncludeSeconds != SECONDS_NONE) {
			int hours, mins;
			String secs;
			switch (iIncludeSeconds) {
			case SECONDS_MIN:
				hours = 0;
				mins = 0;
				secs = "0";
				break;
			case SECONDS_REAL:
				hours = c.get(Calendar.HOUR_OF_DAY);
				mins = c.get(Calendar.MINUTE);
				// Seconds are written without padding, e.g. 5 seconds ends the time in :5.
				secs = ""+c.get(Calendar.SECOND);
				break;
			case SECONDS_MAX:
				hours = 23;
				mins = 59;
				secs = "59";
				break;
			case MILLISECONDS_REAL:
				hours = c.get(Calendar.HOUR_OF_DAY);
				mins = c.get(Calendar.MINUTE);
				// Milliseconds become a decimal fraction of the second, e.g. 7 seconds and 250 ms
				// gives 7.25.
				secs = ""+(c.get(Calendar.SECOND)+(c.get(Calendar.MILLISECOND)/1000.0));
				break;
			// An unknown mode falls back to midnight, like SECONDS_MIN.
			default :
				hours = 0;
				mins = 0;
				secs = "0";				
			}
			// The space separator is written only when a date part comes before the time.
			time = (iIncludeDate ? DAY_HOUR_SEPARATOR : "")+
					NumberString.padZeros(hours, HOUR_DIGITS)+
					HOUR_MINUTE_SEPARATOR +
					NumberString.padZeros(mins, MINUTE_DIGITS)+
					MINUTE_SECONDS_SEPARATOR +
					secs;
		} else
			time = "";
		// With every part enabled and SECONDS_REAL this reads 'YYYY-MM-DD HH:MM:S'; with no date
		// and no time it is two quotes.
		return "'"+date+time+"'";
	}

}
