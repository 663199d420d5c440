/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.renratra.entity.evo;

public class EvoDataException extends Exception
{
	private static final long serialVersionUID = 1L;
	public EvoDataException( Exception ex )
	{
		super( ex );
	}
	
	public EvoDataException( String msg )
	{
		super( msg );
	}
}
