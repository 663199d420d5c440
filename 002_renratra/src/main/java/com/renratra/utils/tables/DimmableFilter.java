/*
 * Colours a renderer label's background by the dimmed state of the row object behind it: light
 * grey when dimmed, white otherwise.
 */
package com.renratra.utils.tables;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;

public class DimmableFilter implements TableCellRendererFilter {

    @Override
    public void filter(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	VectorTableModel m = (VectorTableModel)table.getModel();
        DimmableObject dimm = (DimmableObject)m.getColumnizedObj(row);
        // Selected cells keep the selection background they already have.
        if (!isSelected) {
            if (dimm.isDimmed()) {
                renderer.setBackground(Color.lightGray);
            } else {
                renderer.setBackground(Color.white);
            }
        }
    }
    
    
}
