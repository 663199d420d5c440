/*
 * Reports date text that could not be parsed, with a fixed prefix before it.
 */
package com.renratra.utils.ui.datefield;

public class DateFormatException extends BadDateException 
{
	private static final long serialVersionUID = 1L;

	public DateFormatException(String date)
	{
		super("Bad date format: " + date);
	}
}
