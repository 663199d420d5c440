/*
 * Empty EvoComboListenerInterface implementation; subclasses override only what they need.
 */
package com.renratra.swing.combobox;

public abstract class EvoComboAdapter<ROW_CLASS> implements EvoComboListenerInterface<ROW_CLASS> {
	
	@Override
	public void selectionChanged(ROW_CLASS row) {
	}
	
}
