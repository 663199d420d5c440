/*
 * Gives empty bodies for every table event, so a subclass overrides only the events it needs;
 * EvoTableAction's default listener overrides just selectionChanged.
 */
package com.renratra.swing.table;

import java.awt.Point;
import java.util.List;

public abstract class EvoTableAdapter<ROW_CLASS> implements EvoTableListener<ROW_CLASS> {

	@Override
	public void selectionChanged(List<ROW_CLASS> selected) {}

	@Override
	public void singleSelectionChanged(ROW_CLASS selected) {}

	@Override
	public void doubleClicked(ROW_CLASS selected) {}

	@Override
	public void singleClicked(ROW_CLASS selected) {}

	@Override
	public void rightClicked(Point where, ROW_CLASS selected) {}

	@Override
	public void sizeChanged(int newSize) {}

}
