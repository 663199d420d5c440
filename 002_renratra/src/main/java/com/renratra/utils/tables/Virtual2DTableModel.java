/*
 * Adapts a Virtual2DArray to BaseTableModel's inner hooks. Cells are read and written straight
 * through the array, and table events fire when the array is replaced or a cell changes.
 */
package com.renratra.utils.tables;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.tables.formatter.TableCellsFormatter;

public class Virtual2DTableModel extends BaseTableModel {
	
	private static final long		serialVersionUID = 1L;
	private Virtual2DArray			iValues;
	/**
	 * True when column names were given. Only without them does replacing the array also fire a
	 * structure change, since the layout then follows the data.
	 */
	private final boolean			hasStructure;
	
	public Virtual2DTableModel(String[] colNames, int[] translator, TableCellsFormatter formatter) {
		super(colNames, translator, formatter);
		hasStructure = colNames != null;
		iValues		 = null;
	}	
	public Virtual2DTableModel(String[] colNames, TableCellsFormatter formatter) {
		this(colNames, null, formatter);
	}	
	public Virtual2DTableModel() {
		this(null, null);
	}	

	@Override
	public int innerGetRowCount() {
		// Row count is the array's columnLength and column count is its rowLength; both are 0
		// until setValues.
		if (iValues == null) return 0;
		return iValues.columnLength();
	}	
	@Override
	public int innerGetColumnCount() {
		if (iValues == null) return 0;
		return iValues.rowLength();
	}	
	@Override
	public String innerGetColumnName(int col) {
		Object o = iValues.get(0, col);
		String str = null;
		// A null header cell yields the text "null".
		if (o == null) str = "" + o;
		else str = o.toString();
		return str;
	}	
	@Override
	public Object innerGetValueAt(int row, int col) {
		return iValues.get(row, col);
	}
	public void setValues(Virtual2DArray values) {
		iValues = values;
		if (!hasStructure) fireTableStructureChanged();
		fireTableDataChanged();
	}
	@Override
	protected void innerSetValueAt(Object value, int row, int col) {
		iValues.set(row, col, value);
		fireTableRowsUpdated(row, row);
	}
	public void clear() {
		setValues(new Object2DArray(new Object[0][0]));
	}
	public Virtual2DArray getValues() {
		return iValues;
	}
}
