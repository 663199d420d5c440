/*
 * Callback that receives the new selection, or null, whenever an EvoCombo's selection changes.
 */
package com.renratra.swing.combobox;

public interface EvoComboListenerInterface<ROW_CLASS> {
	public void selectionChanged(ROW_CLASS row);
}
