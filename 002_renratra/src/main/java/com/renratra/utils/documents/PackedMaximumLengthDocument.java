package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 *	El objetivo de este documento es evitar el ingreso de espacios en cualquier forma.
 */

public class PackedMaximumLengthDocument
		extends MaximumLengthDocument {
	
	private static final long
		serialVersionUID = 1L;
	
	public PackedMaximumLengthDocument(int in_maximumLength) {
		super(in_maximumLength);
	}
	
	@Override
	protected boolean isValidCharacter(char in_char, int in_offset) throws BadLocationException {
		// Both checks are used: isSpaceChar also catches non-breaking spaces, which isWhitespace
		// excludes.
		return !Character.isWhitespace(in_char) && !Character.isSpaceChar(in_char);
	}

}
