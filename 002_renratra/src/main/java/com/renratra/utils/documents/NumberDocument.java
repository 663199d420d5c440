/*
 * Refuses spaces and allows a minus sign only at offset 0, and only when signed. Other characters
 * pass on to MaximumLengthDocument's length limit. DoubleDocument and FloatDocument reject
 * non-numbers by parsing.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class NumberDocument
		extends MaximumLengthDocument {

	private static final long
		serialVersionUID = 1L;

	public static final boolean
		SIGNED = true,
		UNSIGNED = false;
	
	private final boolean
		isSigned;
	
	public NumberDocument(int in_maximumLength, boolean in_isSigned) {
		super(in_maximumLength);
		isSigned = in_isSigned;
	}

	public NumberDocument(int in_maximumLength, int in_minimumLength, boolean in_isSigned) {
		super(in_maximumLength, in_minimumLength);
		isSigned = in_isSigned;
	}

	public NumberDocument(int in_maximumLength, int in_minimumLength, boolean in_isSigned, JTextComponent in_textComponent) {
		super(in_maximumLength, in_minimumLength, in_textComponent);
		isSigned = in_isSigned;
	}


	@Override
	protected boolean isValidCharacter(char in_char, int in_offset) throws BadLocationException {
		if (in_char == ' ') {
			return false;
		}

		// No se puede insertar el negativo en una posición distinta al 0
		if (in_char == '-' && in_offset == 0 && isSigned && getLength() != 0) {
			String oldText = getText(0, getLength());
			if (oldText.charAt(0) == '-') {
				return false;
			}
		}

		// Unsigned documents refuse every '-'; signed ones refuse it away from offset 0, so "1-"
		// is blocked.
		if (in_char == '-' && (!isSigned || in_offset != 0)) {
			return false;
		}
		return super.isValidCharacter(in_char, in_offset);
	}
	
}
