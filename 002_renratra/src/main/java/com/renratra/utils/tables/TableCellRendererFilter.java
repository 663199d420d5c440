/*
 * Hook that adjusts an already prepared renderer label for one table cell.
 */
package com.renratra.utils.tables;

import javax.swing.JLabel;
import javax.swing.JTable;

public interface TableCellRendererFilter {
    
    public void filter(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
    
}
