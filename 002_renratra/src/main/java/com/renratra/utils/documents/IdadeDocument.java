/*
 * Takes YearDocument's setup unchanged and adds no rules.
 */
package com.renratra.utils.documents;

public class IdadeDocument extends YearDocument {

	private static final long
		serialVersionUID = 1L;

	public IdadeDocument() {
	}

	
	
}
