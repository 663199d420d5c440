/*
 * Supplies tooltip text for a header column by its index.
 */
package com.renratra.swing.table;

public interface EvoTableHeaderTooltipRetriever {
	public String getTooltipFor(int columnIndex);
}
