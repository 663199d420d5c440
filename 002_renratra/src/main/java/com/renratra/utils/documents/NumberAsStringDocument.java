/*
 * Keeps the text to digits and an optional leading minus sign, within the maximum length. The text
 * is reported valid once it reaches the minimum length, and the attached component is coloured
 * otherwise.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class NumberAsStringDocument
		extends MaximumLengthDocument {

	private static final long
		serialVersionUID = 1L;

	public static final boolean
		SIGNED = true,
		UNSIGNED = false;
	
	private final boolean
		isSigned;
	
	public NumberAsStringDocument(int in_maximumLength, boolean in_isSigned) {
		super(in_maximumLength);
		isSigned = in_isSigned;
	}

	public NumberAsStringDocument(int in_maximumLength, int in_minimumLength, boolean in_isSigned, JTextComponent in_textComponent) {
		super(in_maximumLength, in_minimumLength, in_textComponent);
		isSigned = in_isSigned;
	}


	private boolean isValidNumber(char in_char, int in_offset) throws BadLocationException {
		if (in_char == ' ') {
			return false;
		}

		// No se puede insertar el negativo en una posición distinta al 0
		if (in_offset == 0 && isSigned && getLength() != 0) {
			String oldText = getText(0, getLength());
			if (oldText.charAt(0) == '-') {
				return false;
			}
		}

		if (in_char == '-' && (!isSigned || in_offset != 0)) {
			return false;
		}
		return super.isValidCharacter(in_char, in_offset);
	}

	@Override
	protected boolean isValidCharacter(char in_char, int in_offset) throws BadLocationException {
		if (!isValidNumber(in_char, in_offset)) {
			return false;
		}
		
		// After the sign rules, only digits and '-' remain; pasting "12a" inserts "12".
		return Character.isDigit(in_char) || in_char == '-';
	}
	
	@Override
	public boolean isValid(String in_string) {
		// Compares the document's current length, not the argument's, with the minimum; the
		// maximum is held at insertion.
		return getLength() >= iMinimumLength;
	}
}
