/*
 * Checked exception with a default message; getMessage returns the stored msg field, which the
 * constructors set to the default whenever they get null.
 */
package com.renratra.module.run.exceptions;

public class LoggerPropertyNotFound extends Exception {

	private static final long serialVersionUID = 1L;

	private final static String DEFAULT = "Property not found!";

	private String msg = DEFAULT;

	public LoggerPropertyNotFound() {
		super(DEFAULT);
	}

	public LoggerPropertyNotFound(Throwable t) {
		super(DEFAULT, t);
	}

	public LoggerPropertyNotFound(String msg) {
		super(msg == null ? DEFAULT:msg);
		// Replacing null here too keeps getMessage consistent with the superclass message.
		this.msg = msg == null ? DEFAULT:msg;
	}

	public LoggerPropertyNotFound(String msg, Throwable t) {
		super(msg == null ? DEFAULT:msg, t);
		this.msg =msg == null ? DEFAULT:msg;
	}

	@Override
	public String getMessage() {
		return msg;
	}

}
