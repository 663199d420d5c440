package com.renratra.utils.timer;

/**
 * Interface para receber eventos controlados por um temporizador.
 *
 * @see Timer
 *
 */

public interface TimedEvent
{	
	/**
	 * Método invocado quando o temporizador dispara.
	 *
	 * @throws Exception
	 */
	public void executeAction() throws Exception;
	
}
