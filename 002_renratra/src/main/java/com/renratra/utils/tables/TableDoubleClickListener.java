/*
 * Callback told the index of the row that was double-clicked.
 */
package com.renratra.utils.tables;

public interface TableDoubleClickListener {

	public void doubleClickPerformed(int row);
	
}
