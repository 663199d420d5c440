/*
 * Allows only digits, '-' and ',' up to the maximum length, without checking their order.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

public class RangeDocument
		extends MaximumLengthDocument {

	private static final long
		serialVersionUID = 1L;

	public RangeDocument(int in_maximumLength) {
		super(in_maximumLength);
	}

	@Override
	protected boolean isValidCharacter(char in_char, int in_offset) throws BadLocationException {
		if (!super.isValidCharacter(in_char, in_offset)) {
			return false;
		}
		// So "1-5,8" can be typed, while "1 5" loses the space.
		if (in_char != '-' && in_char != ',' && !Character.isDigit(in_char)) {
			return false;
		}
		return true;
	}

}
