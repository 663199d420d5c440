/*
 * Wraps another cell renderer, by default a DefaultTableCellRenderer, and recolours the component
 * it returns by the dimmed state of the row's object: light grey when dimmed, white otherwise.
 */
package com.renratra.utils.tables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DimmableTableCellRenderer implements TableCellRenderer {

	private TableCellRenderer tcr = null;

	public DimmableTableCellRenderer() {
		tcr = new DefaultTableCellRenderer();
	}
	
	public DimmableTableCellRenderer(TableCellRenderer renderer) {
		this.tcr = renderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// The table's model must be a VectorTableModel whose row objects are DimmableObject, or
		// these casts throw ClassCastException.
		VectorTableModel m = (VectorTableModel)table.getModel();
		DimmableObject dimm = (DimmableObject)m.getColumnizedObj(row);
		Component c = tcr.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		if (!isSelected) {
			if (dimm.isDimmed()) {
				c.setBackground(Color.lightGray);
			} else {
				c.setBackground(Color.white);
			}
		}
		return c;
	}

}
