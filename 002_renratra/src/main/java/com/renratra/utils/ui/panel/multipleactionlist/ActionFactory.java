/*
 * Creates Swing actions for one data item or a whole array.
 */
package com.renratra.utils.ui.panel.multipleactionlist;

import javax.swing.Action;

public interface ActionFactory<DataClass> {
	
	public Action createAction(DataClass data);

	public Action createAction(DataClass[] dataArray);
	
}
