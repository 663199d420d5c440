/*
 * Adds one rule to NumberDocument's sign and length checks: the text produced by each insertion
 * must parse as a float.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class FloatDocument 
		extends NumberDocument {

	private static final long 
		serialVersionUID = 1L;

	public FloatDocument(int in_maximumLength, boolean in_isSigned) {
		super(in_maximumLength, in_isSigned);
	}


	public FloatDocument(int in_maximumLength, int in_minimumLength, boolean in_isSigned) {
		super(in_maximumLength, in_minimumLength, in_isSigned);
	}
	
	public FloatDocument(int in_maximumLength, int in_minimumLength, boolean in_isSigned, JTextComponent in_textComponent) {
		super(in_maximumLength, in_minimumLength, in_isSigned, in_textComponent);
	}


	@Override
	protected boolean isValidValue(String in_value) throws BadLocationException {
		if (!super.isValidValue(in_value)) {
			return false;
		}
		
		try {
			Float.parseFloat(in_value);
		} catch (NumberFormatException e) {
			// Parsing fails for a lone "-", which is accepted so a negative number can be started;
			// any other unparseable value is refused.
			return in_value.equals("-");
		}
		
		return true;
	}
}
