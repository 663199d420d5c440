/*
 * A CustomJTable that reports itself as not focusable, so keyboard focus traversal passes over it.
 */
package com.renratra.utils.tables;

import javax.swing.table.AbstractTableModel;

public class NonTraversableJTable extends CustomJTable {
    private static final long serialVersionUID = 1L;
	
    public NonTraversableJTable(AbstractTableModel model) {
        super(model);
    }

    public boolean isFocusable() {
        return false;
    }
}
