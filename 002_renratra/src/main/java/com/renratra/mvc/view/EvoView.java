/*
 * Base view that holds the root UI component and a component stash, and keeps view data-changed
 * listeners; subclasses call fireDataChanged to notify each one in order of registration.
 */
package com.renratra.mvc.view;

import com.renratra.mvc.EvoMVCManager;
import com.renratra.mvc.controller.EvoControllerInterface;
import com.renratra.ui.component.EvoComponentStash;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class EvoView <COMPONENT_CLASS, STASH_CLASS extends EvoComponentStash> implements EvoViewInterface<COMPONENT_CLASS, STASH_CLASS>{

	private final List<EvoViewDataChangedListenerInterface> listeners = new LinkedList<>();
	private COMPONENT_CLASS uiComponent = null;
	private STASH_CLASS stash = null;

	public void setComponentStash(STASH_CLASS stash) {
		this.stash = stash;
	}
	
	public void setRootUIComponent(COMPONENT_CLASS uiComponent) {
		this.uiComponent = uiComponent;
	}

	@Override
	public STASH_CLASS getComponentStash() {
		return stash;
	}

	@Override
	public COMPONENT_CLASS getRootUIComponent() {
		return uiComponent;
	}
	
	protected EvoControllerInterface<?> getController() {
		// The controller is looked up from the EvoMVCManager instance by this view, not stored in
		// the view.
		return EvoMVCManager.getInstance().getController(this);
	}
	
	@Override
	public void addListener(EvoViewDataChangedListenerInterface listener) {
		// Null and already registered listeners are ignored, so each is called at most once per
		// fire.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(EvoViewDataChangedListenerInterface listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}
	
	protected void fireDataChanged() {
		for (EvoViewDataChangedListenerInterface listener : listeners) {
			listener.viewDataChanged();
		}
	}

}
