/*
 * Wraps another MaximumLengthDocument and forwards every character, value and whole-text check to
 * it. This document therefore accepts what the wrapped one accepts, while holding its own text.
 * The empty-string-as-null flag is only stored and exposed here; nothing in this class reads it.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class AsTextDocument
		extends MaximumLengthDocument {

	private static final long
		serialVersionUID = 1L;

	private final MaximumLengthDocument document;
	private boolean isEmptyStringNull = true;
	
	public AsTextDocument(MaximumLengthDocument in_document, boolean isNull) {
		super(in_document);
		isEmptyStringNull = isNull;
		document = in_document;
	}

	/**
	 * Length limits come from the wrapped document, but colouring uses the given component, whose
	 * current foreground becomes the default colour.
	 */
	public AsTextDocument(MaximumLengthDocument in_document, boolean isNull, JTextComponent in_textComponent) {
		super(in_document.iMaximumLength, in_document.iMinimumLength, in_textComponent);
		isEmptyStringNull = isNull;
		document = in_document;
	}

	@Override
	protected boolean isValidCharacter(char in_char, int in_offs) throws BadLocationException {
		return document.isValidCharacter(in_char, in_offs);
	}
	
	@Override
	protected boolean isValidValue(String in_value) throws BadLocationException {
		return document.isValidValue(in_value);
	}

	public void setEmptyStringNull(boolean in_isNull) {
		isEmptyStringNull = in_isNull;
	}
	
	public boolean isEmptyStringNull() {
		return isEmptyStringNull;
	}

	@Override
	public boolean isValid(String in_string) {
		return document.isValid(in_string);
	}

}
