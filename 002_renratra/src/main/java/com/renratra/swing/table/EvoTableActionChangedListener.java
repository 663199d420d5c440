/*
 * Callback that receives the action after its table listener is replaced.
 */
package com.renratra.swing.table;

public interface EvoTableActionChangedListener<ROW_CLASS> {
	public void actionChanged(EvoTableAction<ROW_CLASS> renewedTableAction);
}
