/*
 * Base controller that keeps two listener lists and relays events: a view change arriving at
 * viewDataChanged is re-fired to the view listeners, and a model change arriving at
 * modelDataChanged is re-fired with the same data to the model listeners. The model and view are
 * not kept in fields but looked up in the EvoMVCManager registry on every call. They are therefore
 * null until createMVC has registered this controller.
 */
package com.renratra.mvc.controller;

import com.renratra.mvc.EvoMVCManager;
import com.renratra.mvc.model.EvoModelDataChangedListenerInterface;
import com.renratra.mvc.model.EvoModelInterface;
import com.renratra.mvc.view.EvoViewDataChangedListenerInterface;
import com.renratra.mvc.view.EvoViewInterface;

import java.util.LinkedList;
import java.util.List;

public abstract class EvoAbstractController<OBJECT_CLASS>
	implements EvoControllerInterface<OBJECT_CLASS>
{
	/**
	 * Insertion order is notification order; the add methods keep each listener at most once.
	 */
	private final List<EvoViewDataChangedListenerInterface> listenerViewDataChanged;
	private final List<EvoModelDataChangedListenerInterface<OBJECT_CLASS>> listenerModelDataChanged;

	public EvoAbstractController()
	{
		this.listenerViewDataChanged = new LinkedList<EvoViewDataChangedListenerInterface>();
		this.listenerModelDataChanged = new LinkedList<EvoModelDataChangedListenerInterface<OBJECT_CLASS>>();
	}

	/**
	 * Returns null while this controller is not part of a registered triple.
	 */
	protected EvoModelInterface<OBJECT_CLASS> getModel()
	{
		return EvoMVCManager.getInstance().getModel(this);
	}

	protected EvoViewInterface<?, ?> getView()
	{
		return EvoMVCManager.getInstance().getView(this);
	}
	
	/**
	 * Resets the view's changed flag; silently does nothing when no view is registered for this
	 * controller.
	 */
	protected void clearViewContentsChanged()
	{
		EvoViewInterface<?, ?> view = getView();
		if(view != null) view.setContentsChanged(false);
	}
	
	/*
	 * Listener
	 */

	@Override
	public void addViewListener(EvoViewDataChangedListenerInterface listener)
	{
		// Null is ignored and a listener already present (by equals) is not added again, so it is
		// notified once per event.
		if(listener != null)
		{
			if(!listenerViewDataChanged.contains(listener))
			{
				listenerViewDataChanged.add(listener);
			}			
		}
	}

	@Override
	public void removeViewListener(EvoViewDataChangedListenerInterface listener)
	{
		if(listener != null)
		{
			listenerViewDataChanged.remove(listener);			
		}
	}

	@Override
	public void addModelListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener)
	{
		if(listener != null)
		{
			if(!listenerModelDataChanged.contains(listener))
			{
				listenerModelDataChanged.add(listener);
			}			
		}
	}

	@Override
	public void removeModelListener(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener)
	{
		if(listener != null)
		{
			listenerModelDataChanged.remove(listener);			
		}
	}


	/*
	 * Call listeners
	 */
	
	@Override
	public void fireViewDataChanged()
	{
		// Listeners are called synchronously in list order on the caller's thread.
		for(EvoViewDataChangedListenerInterface listener : listenerViewDataChanged)
		{
			listener.viewDataChanged();
		}
	}

	@Override
	public void fireModelDataChanged(OBJECT_CLASS data)
	{
		for(EvoModelDataChangedListenerInterface<OBJECT_CLASS> listener : listenerModelDataChanged)
		{
			listener.modelDataChanged(data);
		}
	}

	/*
	 * Events
	 */

	@Override
	public void viewDataChanged()
	{
		// Events received from the view are passed straight on to this controller's own view
		// listeners.
		fireViewDataChanged();
	}

	@Override
	public void modelDataChanged(OBJECT_CLASS data)
	{
		fireModelDataChanged(data);
	}
}
