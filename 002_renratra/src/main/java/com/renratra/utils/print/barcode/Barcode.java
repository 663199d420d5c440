/*
 * Defines one named barcode type per index constant, and each constant is its position in
 * BARCODES, so BARCODES[CODE39] is the "CODE 39" entry.
 */
package com.renratra.utils.print.barcode;

public class Barcode {

	public static final int CODABAR = 0;

	public static final int CODE39 = 1;

	public static final int CODE11 = 2;

	public static final int CODABLOCK = 3;

	public static final int EAN8 = 4;

	public static final int EAN13 = 5;

	private String name;

	public Barcode(String barcodeName) {
		name = barcodeName;
	}

	public final static Barcode BARCODES[] = {
			new Barcode("CODABAR"),
			new Barcode("CODE 39"),
			new Barcode("CODE 11"),
			new Barcode("CODABLOCK"),
			new Barcode("EAN-8"),
			new Barcode("EAN-13")
	};

	public String getName() {
		return name;
	}

	/**
	 * The copy is shallow, so callers get the same Barcode instances, and identity-keyed map
	 * lookups on them still match.
	 */
	public static Barcode[] getAll() {
		return BARCODES.clone();
	}
}
