/*
 * Limits input to ten characters shaped like day/month/year. Slashes are checked as they are
 * typed, and each slash-separated part is matched as a partial value, so a date can be built one
 * key at a time.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

public class DateDocument extends MaximumLengthDocument {

	private static final long 
		serialVersionUID = 1L;

	public DateDocument() {
		super(10, 10);
	}

	@Override
	protected boolean isValidCharacter(char in_char, int in_offset) throws BadLocationException {
		boolean valid = super.isValidCharacter(in_char, in_offset);
		
		// Solo se admite '/' tras un día o un día/mes completos
		if (valid && in_char == '/') {
			// The slash is tested as if appended at the end, whatever the offset. Example: "31"
			// becomes "31/" and passes, while "3" becomes "3/" and fails. On empty text the string
			// is just "/" and the check is skipped.
			String texto = getText(0, getLength()) + "/";
			if (texto.length() > 1) {
				String dayMonthPrefix = "([012]\\d{1}|3[01])/((0[1-9]|1[012])/)?";
				valid = texto.matches(dayMonthPrefix);
			}
		}
		return valid;
	}

	@Override
	protected boolean isValidValue(String in_value) throws BadLocationException {
		boolean valid = super.isValidValue(in_value);
		if (valid) {
			String[]pieces = in_value.split("/");
			if (pieces != null) {
				if (pieces.length == 0) {
					valid = false;
				}
				if (valid && pieces.length >= 1) {
					String dia = pieces[0];
					// The patterns accept prefixes: "3" passes as a day, "1" as a month and "19"
					// as a year. split drops trailing empty parts, so "12/" yields one piece.
					valid = dia.matches("([012]\\d{0,1}|3[01]?)");
				}
				if (valid && pieces.length >= 2) {
					String month = pieces[1];
					valid = month.matches("(0[1-9]?|1[012]?)");
				}
				if (valid && pieces.length >= 3) {
					String year = pieces[2];
					valid = year.matches("((1|2)\\d{0,3})");
				}
			}
		}
		
		return valid;
	}
	
}
