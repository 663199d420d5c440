/*
 * Unchecked exception that PropertyHandler.setFormat throws for a format code other than XML or
 * plain.
 */
package com.renratra.utils.properties;

public class InvalidPropertyFileFormatException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public InvalidPropertyFileFormatException(String message)
	{
		super(message);
	}
}
