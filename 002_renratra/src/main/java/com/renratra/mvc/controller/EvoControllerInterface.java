/*
 * Contract for a controller: besides the fill, save, clear and setEnabled operations of
 * ControllableComponent, it receives model and view change events and re-broadcasts them to its
 * own listeners through the fire methods. EvoMVCManager.createMVC calls init after the model's
 * init and before the view's.
 */
package com.renratra.mvc.controller;

import com.renratra.mvc.model.EvoModelDataChangedListenerInterface;
import com.renratra.mvc.view.EvoViewDataChangedListenerInterface;
import com.renratra.utils.dataui.ControllableComponent;

public interface EvoControllerInterface<DATA_CLASS> 
	extends 
		ControllableComponent<DATA_CLASS>,
		EvoModelDataChangedListenerInterface<DATA_CLASS>,	//Amikor a MODEL megváltozik, a CONTROLLER ezt értékeli
		EvoViewDataChangedListenerInterface					//Amikor a VIEW megváltozik, a CONTROLLER ezt értékeli
{
	public void addViewListener(EvoViewDataChangedListenerInterface listener);
	public void removeViewListener(EvoViewDataChangedListenerInterface listener);
	
	public void addModelListener(EvoModelDataChangedListenerInterface<DATA_CLASS> listener);
	public void removeModelListener(EvoModelDataChangedListenerInterface<DATA_CLASS> listener);

	/**
	 * EvoAbstractController calls these from viewDataChanged and modelDataChanged to forward the
	 * events.
	 */
	public void fireViewDataChanged();
	public void fireModelDataChanged(DATA_CLASS data);
	
	public void init();
}
