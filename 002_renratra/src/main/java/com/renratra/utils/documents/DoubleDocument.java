/*
 * Builds on NumberDocument's sign and length rules. The prospective text must also parse as a
 * double, and text with one digit more after the separator than the configured count is refused,
 * which blocks the next digit while typing.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class DoubleDocument
		extends NumberDocument {

	private static final long
		serialVersionUID = 1L;
	
	private int decimals = 0;

	/**
	 * With this constructor the decimal count equals the maximum length.
	 */
	public DoubleDocument(int in_maximumLength, boolean in_isSigned) {
		super(in_maximumLength, in_isSigned);
		decimals = in_maximumLength;
	}


	public DoubleDocument(int in_maximumLength, int in_decimals, boolean in_isSigned) {
		super(in_maximumLength, in_isSigned);
		decimals = in_decimals;
	}

	public DoubleDocument(int in_maximumLength, int in_minimumLength, int in_decimals, boolean in_isSigned) {
		super(in_maximumLength, in_minimumLength, in_isSigned);
		decimals = in_decimals;
	}

	public DoubleDocument(int in_maximumLength, int in_minimumLength, int in_decimals, boolean in_isSigned, JTextComponent in_textComponent) {
		super(in_maximumLength, in_minimumLength, in_isSigned, in_textComponent);
		decimals = in_decimals;
	}

	@Override
	protected boolean isValidValue(String in_value) throws BadLocationException {
		if (!super.isValidValue(in_value)) {
			return false;
		}
		
		try {
			Double.parseDouble(in_value);
			// Matches a value with exactly decimals+1 digits after the separator. With decimals 2,
			// "12.345" matches and is refused, while "12.34" does not match.
			String patron = "-?\\d*?[.,]\\d{"+(decimals+1)+"}";
			if (in_value.matches(patron)) {
				System.out.println("INVALID: "+in_value);
				return false;
			}
		} catch (NumberFormatException e) {
			// A lone "-" does not parse but is kept so that a negative number can be started.
			return in_value.equals("-");
		}
		
		return true;
	}

	@Override
	public boolean isValid(String in_string) {
		// Text ending in '.' or ',' fails this part; null or blank text passes it.
		boolean last = in_string != null && in_string.trim().length() != 0 ? !in_string.substring(in_string.length() - 1, in_string.length()).matches("[.,]") : true;
		return super.isValid(in_string) && last;
	}

}
