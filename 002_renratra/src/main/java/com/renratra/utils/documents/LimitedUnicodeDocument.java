/*
 * Accepts an insertion only when the text it would produce stays under a limit, measured after
 * UnicodeChecker.parseToUnicode converts it. Removals are not checked.
 */
package com.renratra.utils.documents;

import com.renratra.utils.strings.UnicodeChecker;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 	Limita la longitud del texto una vez convertido a su representación unicode.
 */
public class LimitedUnicodeDocument
		extends PlainDocument {

	private static final long 
		serialVersionUID = 1L;

	private static final double
		CHAR_SIZE = 2.0;
	
	private final int
		maxLength,
		safeLength;
	
	public LimitedUnicodeDocument(int in_maximumLength) {
		maxLength = in_maximumLength;
		// Half the limit, rounded down: a limit of 101 gives 50.
		safeLength = (int) (in_maximumLength / CHAR_SIZE);
	}
	
	protected boolean isValidCharacter(char in_char, int in_offs) throws BadLocationException {
		return true;
	}
	
	protected boolean isValidValue(String in_value) throws BadLocationException {
		// Short values skip the conversion. With a limit of 100, a 49-character value passes at
		// once, while a 60-character value is converted and must come out under 100 characters.
		if (in_value.length() < safeLength) {
			return true;
		}
		
		String unicode = UnicodeChecker.parseToUnicode(in_value);
		if (unicode.length() < maxLength) {
			return true;
		}
		
		return false;
	}
	
	public void insertString(int in_offs, String in_text, AttributeSet in_attributeSet) throws BadLocationException {
		if (in_text == null) {
			return;
		}

		// A rejected insertion is dropped whole, not trimmed to fit.
		if (isValidValue(computeValue(in_offs, in_text))) {
			super.insertString(in_offs, in_text, in_attributeSet);
		}
	}

	private String computeValue (int in_offs, String in_text) throws BadLocationException {
		StringBuffer buffer = new StringBuffer(getText(0, getLength()));
		buffer.insert(in_offs, in_text);
		return buffer.toString();
	}

}
