/*
 * Holds the content pane that a window's logic works on, and requires subclasses to report and end
 * any edit in progress.
 */
package com.renratra.utils.ui.logic;

import java.awt.Container;

public abstract class AbstractWindowLogic<CONTENT_PANE_CLASS extends Container> {
	
	private final CONTENT_PANE_CLASS contentPane;

	public AbstractWindowLogic(CONTENT_PANE_CLASS contentPane) {
		this.contentPane = contentPane;
	}
	
	public CONTENT_PANE_CLASS getContentPane() {
		return contentPane;
	}
	
	public abstract boolean isEditing();
	
	public abstract void stopEditing();
}
