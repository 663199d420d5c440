/*
 * Turns a cell value into display form, given its row and column.
 */
package com.renratra.utils.tables.formatter;

public interface TableCellsFormatter {
	public Object format(int row, int col, Object value);
}
