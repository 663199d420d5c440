package com.renratra.utils.ui;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Implements a filter to a stream to erase carriage return characters and
 * tabulation characters.
 */

public class StringFilter extends FilterWriter {

	public StringFilter(Writer writer) {
		super(writer);
	}

	public void write(char[] c, int offset, int length) throws IOException {
		for(int n = offset ; n < (offset + length) ; n++) {
			write(c[n]);
		}
	}

	public void write(String str, int offset, int length) throws IOException {
		for(int n = offset ; n < (offset + length) ; n++) {
			write(str.charAt(n));
		}
	}
	
	public void write(int c) throws IOException {
		// Drops carriage returns (13) and tabs (9). Both bulk writes send each character through
		// here.
		if (c == 13 || c==9) {
			return;
		}
		super.write(c);
	}
}
