/*
 * A PlainDocument with no rules of its own beyond a serial version id.
 */
package com.renratra.utils.documents;

import javax.swing.text.PlainDocument;

public class SexoDocument extends PlainDocument {

	private static final long 
		serialVersionUID = 1L;

}
