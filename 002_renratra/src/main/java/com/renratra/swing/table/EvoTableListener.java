/*
 * Callbacks for table events: selection of one or many rows, single, double and right clicks, and
 * a change in row count.
 */
package com.renratra.swing.table;

import java.awt.Point;
import java.util.List;

public interface EvoTableListener<ROW_CLASS> {
	public void singleSelectionChanged(ROW_CLASS selected);
	public void selectionChanged(List<ROW_CLASS> selected);
	public void doubleClicked(ROW_CLASS selected);
	public void singleClicked(ROW_CLASS selected);
	public void rightClicked(Point lastClick, ROW_CLASS selected);
	public void sizeChanged(int newSize);
}
