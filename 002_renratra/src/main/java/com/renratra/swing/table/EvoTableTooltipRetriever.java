/*
 * Supplies a cell tooltip from its row object, cell value and column index.
 */
package com.renratra.swing.table;

import com.renratra.utils.tables.ColumnizedObject;

public interface EvoTableTooltipRetriever <ROW_CLASS extends ColumnizedObject>{
	public String getTooltipFor(ROW_CLASS object, Object value, int column);
}
