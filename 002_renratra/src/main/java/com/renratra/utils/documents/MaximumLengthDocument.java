/*
 * Base for the input-filtering documents. insertString runs each typed character through
 * isValidCharacter, builds the text the kept characters would produce, and inserts them only if
 * isValidValue accepts that text. Subclasses override those two hooks. After each insert or
 * removal, validateMinimumLength turns the optional component red when isValid fails for the
 * current text, and back to its captured foreground otherwise.
 */
package com.renratra.utils.documents;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class MaximumLengthDocument 
		extends PlainDocument 
		implements ValidatorDocument {

	private static final long
		serialVersionUID = 1L;

	/**
	 * The minimum is only reported, through isValid and colour; the maximum is enforced by
	 * isValidValue.
	 */
	protected final int
		iMinimumLength, iMaximumLength;

	protected final JTextComponent textComponent; 
	protected final Color defaultColor;
	
	public MaximumLengthDocument(int in_maximumLength) {
		iMaximumLength = in_maximumLength;
		iMinimumLength = 0;
		textComponent = null;
		defaultColor = null;
	}

	public MaximumLengthDocument(int in_maximumLength, int in_minimumLength) {
		iMaximumLength = in_maximumLength;
		iMinimumLength = in_minimumLength;
		textComponent = null;
		defaultColor = null;
	}

	/**
	 * The component's foreground at construction time is kept as the colour to restore.
	 */
	public MaximumLengthDocument(int in_maximumLength, int in_minimumLength, JTextComponent in_textComponent) {
		iMaximumLength = in_maximumLength;
		iMinimumLength = in_minimumLength;
		textComponent = in_textComponent;
		defaultColor = in_textComponent == null ? null : in_textComponent.getForeground();
	}

	public MaximumLengthDocument(MaximumLengthDocument in_document) {
		iMaximumLength = in_document.iMaximumLength;
		iMinimumLength = in_document.iMinimumLength;
		textComponent = in_document.textComponent;
		defaultColor = in_document.defaultColor;
	}
	

	protected boolean isValidCharacter(char in_char, int in_offset) throws BadLocationException {
		return true;
	}
	
	protected boolean isValidValue(String in_value) throws BadLocationException {
		return in_value.length() <= iMaximumLength;
	}

	@Override
	public void insertString(int in_offs, String in_text, AttributeSet in_attributeSet) throws BadLocationException {
		if (in_text == null) {
			return;
		}

		char[] source = in_text.toCharArray();
		StringBuilder acceptedText = new StringBuilder();
		
		// With offset 3, inserting "a b" where the space is refused checks 'a' at 3, the space at
		// 4, then 'b' at 4.
		for (int i = 0; i < in_text.length(); i++) {
			// Every character is checked against its own final position.
			if (isValidCharacter(source[i], in_offs + acceptedText.length())) {
				acceptedText.append(source[i]);
			}
		}
		
		// The length check uses the filtered text, so dropped characters do not count.
		String newValue = computeTotalValue(in_offs, acceptedText.toString());
		if (isValidValue(newValue)) {
			super.insertString(in_offs, acceptedText.toString(), in_attributeSet);
		}
		
		// Runs whether or not the insertion was accepted.
		validateMinimumLength();
	}

	@Override
	public void remove(int in_offs, int in_len) throws BadLocationException {
		// Removals skip the value checks, so the text may fall below the minimum; only the colour
		// shows it.
		super.remove(in_offs, in_len);
		validateMinimumLength();
	}
	
	private String computeTotalValue (int in_offset, String in_text) throws BadLocationException {
		StringBuilder buffer = new StringBuilder(super.getText(0, getLength()));
		buffer.insert(in_offset, in_text);
		return buffer.toString();
	}

	@Override
	public boolean isValid(String in_string) {
		// With a minimum of 3 and a maximum of 10, both "ab" and an 11-character string fail.
		int len = in_string.length();
		return 
				len >= iMinimumLength &&
				len <= iMaximumLength;
	}

	protected void validateMinimumLength() {
		if (textComponent != null) {
			try {
				// Any exception here is logged, not passed to the caller.
				textComponent.setForeground(!isValid(super.getText(0, getLength())) ? Color.red : defaultColor);
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		}
	}
	
}
