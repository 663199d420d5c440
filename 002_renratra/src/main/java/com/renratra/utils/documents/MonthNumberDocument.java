/*
 * Configures IntegerDocument with a maximum length of two and UNSIGNED; it adds no other rules.
 */
package com.renratra.utils.documents;

public class MonthNumberDocument 
		extends IntegerDocument {

	private static final long
		serialVersionUID = 1L;
	
	private static final int
		maximumLength = 2;
	
	public MonthNumberDocument() {
		super(maximumLength, UNSIGNED);
	}

}
