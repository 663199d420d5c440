/*
 * Base model that keeps data-changed listeners and runs subclass setup once; fireDataChanged hands
 * the changed object to each registered listener in the order it was added.
 */
package com.renratra.mvc.model;

import java.util.LinkedList;
import java.util.List;

public abstract class EvoAbstractModel <OBJECT_CLASS> implements EvoModelInterface<OBJECT_CLASS> {
	private boolean init = false;
	private final List<EvoModelDataChangedListenerInterface<OBJECT_CLASS>> listeners = new LinkedList<>();
	
	@Override
	public void addListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	@Override
	public void removeListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
		
	}

	@Override
	public void fireDataChanged(OBJECT_CLASS object) {
		for (EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener : listeners) {
			listener.modelDataChanged(object);
		}
		
	}

	public abstract void doInit();
	
	@Override
	public final void init() {
		// The flag is set only after doInit returns, so if doInit throws, the next init call runs
		// it again.
		if (!init) {
			doInit();
			init = true;
		}
	}
}
