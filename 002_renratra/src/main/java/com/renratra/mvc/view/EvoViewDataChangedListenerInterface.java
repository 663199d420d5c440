/*
 * Callback that tells a listener a view's data changed.
 */
package com.renratra.mvc.view;

public interface EvoViewDataChangedListenerInterface {

	void viewDataChanged();
	
}
