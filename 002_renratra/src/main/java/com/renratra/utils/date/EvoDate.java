/*
 * A Date that carries its own formatter, so toString renders the instant through it. FORMAT holds
 * shared SimpleDateFormat patterns, and the one-argument constructor defaults to day/month/year.
 */
package com.renratra.utils.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EvoDate extends Date {
	
	private static final long serialVersionUID = 1L;

	public static enum FORMAT {
		
		DATE(new SimpleDateFormat("dd/MM/yyyy")),
		
		TIME(new SimpleDateFormat("HH:mm")),
		
		TIME_SECONDS(new SimpleDateFormat("HH:mm:ss")),
		
		DATE_TIME(new SimpleDateFormat("dd/MM/yyyy HH:mm")),
		
		TIMESTAMP(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS"));
		
		private final DateFormat format;
		
		private FORMAT(DateFormat format) {
			this.format = format;
		}
		
		public DateFormat getFormat() {
			return format;
		}
	}
	
	private final DateFormat dateFormat;

	public EvoDate(Date date, FORMAT format) {
		this(date, format.getFormat());
	}
	
	
	public EvoDate(Date date) {
		this(date, FORMAT.DATE);
	}
	
	public EvoDate(Date date, DateFormat format) {
		// Copies only the millisecond value of the given date, and a null date throws here.
		super(date.getTime());
		dateFormat = format;
	}

	@Override
	public String toString() {
		// A null formatter falls back to Date's default text.
		return dateFormat == null ? super.toString() : dateFormat.format(this); 
	}

}
