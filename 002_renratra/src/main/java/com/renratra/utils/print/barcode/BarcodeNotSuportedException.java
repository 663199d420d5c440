/*
 * Checked exception with an optional message, listed in ZebraLabelPrinter.print's throws clause.
 */
package com.renratra.utils.print.barcode;

public class BarcodeNotSuportedException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public BarcodeNotSuportedException() {
	}

	public BarcodeNotSuportedException(String s) {
		super(s);
	}
}
