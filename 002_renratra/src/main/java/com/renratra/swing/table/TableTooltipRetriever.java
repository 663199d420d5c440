/*
 * Supplies tooltip text for a cell by row and column index.
 */
package com.renratra.swing.table;

public interface TableTooltipRetriever {
    public String getTooltipAt(int row, int col);
}
