/*
 * Renders a cell and resizes its row to fit wrapped text. It estimates line counts from character
 * count, font size and column width. Every column in the row that uses this renderer is checked,
 * and the largest estimate sets the row height.
 */
package com.renratra.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MultipleLineCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public MultipleLineCellRenderer() {
		super();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (component instanceof JLabel) {
			JLabel label = (JLabel) component;
			int fontSize = label.getFont().getSize();
			int columnWidth = table.getColumnModel().getColumn(column).getWidth();
			int defaultTableHeight = fontSize + 3;
			int lines = getLines(label.getText(), fontSize, columnWidth);
			// The row must fit its tallest multi-line cell; using only this column's count would
			// shrink the row whenever a shorter cell renders after a taller one.
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (c != column && table.getCellRenderer(row, c) instanceof MultipleLineCellRenderer) {
					Object cellValue = table.getValueAt(row, c);
					lines = Math.max(lines, getLines(cellValue == null ? "" : cellValue.toString(), fontSize, table.getColumnModel().getColumn(c).getWidth()));
				}
			}
			// Each line takes font size plus 3 pixels. Zero lines, from empty text, falls back to
			// one line's height, and setRowHeight is called only when the height actually changes.
			int newRowHeight = defaultTableHeight * lines; 
			int rowHeight = newRowHeight < defaultTableHeight ? defaultTableHeight : newRowHeight;
			if (table.getRowHeight(row) != rowHeight) {
				table.setRowHeight(row, rowHeight);
			}
		}
		return component;
	}
	
	// Estimates the number of wrapped lines, counting each <br>-separated segment as at least one line
	private int getLines(String textHTML, int fontSize, int columnWidth){
		int lines = 0;
		String text = new String(textHTML);
		if(text!=null && !"".equals(text.trim())){
			text = text.replaceAll("</?html>", "");
			String split[] = text.split("<br\\s*/?>");
			for(String segment: split){
				// Integer estimate: 20 characters at font size 12 in a 100-pixel column gives
				// 240/100 = 2 lines; 5 characters gives 0, counted as 1.
				int segmentLines = segment.length() * fontSize / columnWidth;
				lines += segmentLines<1?1:segmentLines;
			}
		}
		return lines;
	}
	
}
