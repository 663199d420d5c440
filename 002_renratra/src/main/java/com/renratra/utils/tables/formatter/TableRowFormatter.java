/*
 * Turns one value into its display form, with no position given.
 */
package com.renratra.utils.tables.formatter;

public interface TableRowFormatter {
	public Object format(Object value);
}
