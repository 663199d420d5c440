/*
 * Configures IntegerDocument with a maximum length of two and UNSIGNED, adding no checks.
 */
package com.renratra.utils.documents;

public class DayDocument
		extends IntegerDocument {

	private static final long
		serialVersionUID = 1L;
	
	private static final int
		maximumLength = 2;
	
	public DayDocument() {
		super(maximumLength, UNSIGNED);
	}

}
