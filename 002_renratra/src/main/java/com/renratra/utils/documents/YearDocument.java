package com.renratra.utils.documents;

/**
 * Configures IntegerDocument with a maximum length of four and UNSIGNED; IdadeDocument reuses it
 * unchanged.
 */
public class YearDocument
		extends IntegerDocument {

	private static final long 
		serialVersionUID = 1L;

	private static final int
		maximumLength = 4;

	public YearDocument() {
		super(maximumLength, UNSIGNED);
	}


	
}
