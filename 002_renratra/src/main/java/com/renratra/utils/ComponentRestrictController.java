/*
 * Wraps a component so that, once restrict is called, it stays disabled: later setEnabled calls
 * are ignored, and nothing here lifts the restriction.
 */
package com.renratra.utils;

import java.awt.Component;

public class ComponentRestrictController {

	private Component iComponent;
	private boolean iRestricted;
	
	public ComponentRestrictController(Component component) {
		iComponent = component;
		iRestricted = false;	
	}
	
	public void restrict() {
		iRestricted = true;
		iComponent.setEnabled(false);		
	}
	
	public void setEnabled(boolean newState) {
		if (iRestricted)
			return;
		iComponent.setEnabled(newState);
	}

}
