/*
 * Callback told which object a model reports as changed.
 */
package com.renratra.mvc.model;

public interface EvoModelDataChangedListenerInterface <OBJECT_CLASS> {

	void modelDataChanged(OBJECT_CLASS object);
	
}
