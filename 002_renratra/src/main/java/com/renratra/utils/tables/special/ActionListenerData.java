/*
 * Pairs a table cell value, handed to SpecialData, with an ActionListener that getActionListener
 * returns as given.
 */
package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

import java.awt.event.ActionListener;

public class ActionListenerData extends SpecialData{

	private ActionListener iActionListener;
	
	public ActionListenerData(Object data, ActionListener actionListener) {
		super(data);
		iActionListener = actionListener;
	}

	public ActionListener getActionListener() {
		return iActionListener;
	}

}
