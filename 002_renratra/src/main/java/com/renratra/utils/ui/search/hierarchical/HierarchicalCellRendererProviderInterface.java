/*
 * Gives a table cell renderer and a cell height for an item at a given hierarchy level.
 */
package com.renratra.utils.ui.search.hierarchical;

import javax.swing.table.TableCellRenderer;

public interface HierarchicalCellRendererProviderInterface<KeyClass>{
	public TableCellRenderer getRendererForLevel(KeyClass itemID, int level) throws Exception;
	public Integer getCellHeightForLevel(KeyClass iDObject, int lev) throws Exception;
}
