/*
 * Checked exception that carries only a message supplied by the caller.
 */
package com.renratra.module.updater;

public class NoDBManagerFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDBManagerFoundException(String message) {
		super(message);
	}

}
