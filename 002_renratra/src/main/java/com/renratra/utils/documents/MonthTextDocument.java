/*
 * A MaximumLengthDocument capped at three characters that accepts any character.
 */
package com.renratra.utils.documents;

public class MonthTextDocument
		extends MaximumLengthDocument {

	private static final long
		serialVersionUID = 1L;

	private static final int
		MAXIMUM_LENGTH = 3;

	public MonthTextDocument() {
		super(MAXIMUM_LENGTH);
	}
	
}
