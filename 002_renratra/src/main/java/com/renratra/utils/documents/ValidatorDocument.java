/*
 * Single-method contract for judging whole text; MaximumLengthDocument implements it with its
 * length range.
 */
package com.renratra.utils.documents;

public interface ValidatorDocument {
	public boolean isValid(String in_string);
}
