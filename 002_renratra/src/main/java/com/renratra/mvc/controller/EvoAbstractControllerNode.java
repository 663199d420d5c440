/*
 * Composite controller that keeps child controllers grouped under string keys. Subclasses fill the
 * groups in registerControllers, which runs from the constructor. clear and setEnabled fan out to
 * every child while listening is switched off on a view that supports it, and viewDataChanged
 * events are dropped while listening is off, so changes made by the controller itself are not
 * reported back as user edits.
 */
package com.renratra.mvc.controller;

import com.renratra.mvc.view.EvoViewBlinkingListener;
import com.renratra.mvc.view.EvoViewInterface;
import com.renratra.utils.dataui.wrappers.DummyController;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class EvoAbstractControllerNode<OBJECT_CLASS extends Object>
	extends EvoAbstractController<OBJECT_CLASS>
{
	private final Map<String, List<EvoControllerInterface<?>>> childControllers;
	
	protected EvoAbstractControllerNode()
	{
		childControllers = new HashMap<String, List<EvoControllerInterface<?>>>();
		// Runs before the subclass constructor body, so subclass fields assigned there or in their
		// declarations are not yet set inside registerControllers.
		registerControllers();
	}
	
	protected abstract void registerControllers();

	/**
	 * Reserves the key with a placeholder; a later registration under the same key replaces it,
	 * because put treats a list headed by a DummyController as empty.
	 */
	public DummyController registerDummyController(String key)
	{
		DummyController result = new DummyController(null);
		registerController(key, result);
		return result;
	}
	
	/**
	 * Wraps the single controller in a new list; a null key or controller is ignored.
	 */
	public void registerController(String key, EvoControllerInterface<?> controller)
	{
		if(key != null && controller != null)
		{
			List<EvoControllerInterface<?>> controllers = 
					new LinkedList<EvoControllerInterface<?>>();
			controllers.add(controller);
			registerControllers(key, controllers);
		}
	}
		
	public void registerControllers(String key, List<EvoControllerInterface<?>> controllers)
	{
		// Null keys, null lists and empty lists are ignored, so no key ever maps to an empty list
		// through this path.
		if(key != null && controllers != null && !controllers.isEmpty())
		{
			put(key, controllers);
		}
	}

	private void put(String key, List<EvoControllerInterface<?>> toAdd)
	{
		List<EvoControllerInterface<?>> controllers = childControllers.get(key);
		List<EvoControllerInterface<?>> added = null;
		// Existing real children get only the new, not yet present controllers appended; for
		// example [a] plus [a, b] gives [a, b]. Otherwise the given list object itself is stored,
		// replacing a placeholder.
		if(controllers != null && !controllers.isEmpty() && !(controllers.get(0) instanceof DummyController))
		{
			// Bővítés
			added = new LinkedList<EvoControllerInterface<?>>();
			for(EvoControllerInterface<?> controller : toAdd)
			{
				if(!controllers.contains(controller))
				{
					controllers.add(controller);
					added.add(controller);
				}
			}
		}
		else
		{
			// Új
			controllers = toAdd;
			childControllers.put(key, controllers);
			added = toAdd;
		}
	}
	
	public List<EvoControllerInterface<?>> getControllers(String key)
	{
		// Returns a copy that callers may change freely; a key that is not registered makes the
		// copy constructor throw NullPointerException.
		return new LinkedList<EvoControllerInterface<?>>(childControllers.get(key));
	}
	
	public void removeControllers(String key)
	{
		childControllers.remove(key);
	}

	public void removeController(String key, EvoControllerInterface<?> controller)
	{
		if(key != null && controller != null)
		{
			List<EvoControllerInterface<?>> controllers = childControllers.get(key);
			if(controllers != null)
			{
				controllers.remove(controller);			
			}
		}
	}
	
	public void setViewListening(boolean viewListening)
	{
		EvoViewInterface<?, ?> view = getView();
		// Only views implementing EvoViewBlinkingListener have a listening switch; other views are
		// left alone.
		if(view instanceof EvoViewBlinkingListener)
		{
			((EvoViewBlinkingListener)view).setListening(viewListening);
		}

	}
	
	public boolean isViewListening()
	{
		// Defaults to true, so with a non-blinking view or no view every viewDataChanged event
		// passes.
		boolean result = true;
		EvoViewInterface<?, ?> view = getView();
		if(view instanceof EvoViewBlinkingListener)
		{
			result = ((EvoViewBlinkingListener)view).isListening();
		}
		return result;
	}
	
	@Override
	public void clear()
	{
		// Listening is off while children clear so their changes do not echo as view edits; a
		// child that throws leaves it off because the re-enable line is then skipped.
		setViewListening(false);
		
		clearViewContentsChanged();
		for(String key : childControllers.keySet())
		{
			List<EvoControllerInterface<?>> controllers = getControllers(key);
			if(controllers != null)
			{
				for(EvoControllerInterface<?> controller : controllers)
				{
					controller.clear();
				}				
			}
		}

		setViewListening(true);
	}
	
	@Override
	public void setEnabled(boolean enable)
	{
		setViewListening(false);
		
		for(String key : childControllers.keySet())
		{
			List<EvoControllerInterface<?>> controllers = getControllers(key);
			if(controllers != null)
			{
				for(EvoControllerInterface<?> controller : controllers)
				{
					controller.setEnabled(enable);
				}				
			}
		}

		setViewListening(true);
	}
	
	@Override
	public void viewDataChanged()
	{
		// Suppresses events raised while fill, save, clear or setEnabled are running.
		if(isViewListening())
		{
			super.viewDataChanged();
		}
	}
	
	protected Collection<String> getKeys()
	{
		// Hands out a copy of the keys so callers can iterate while children are registered or
		// removed.
		return new LinkedList<String>(childControllers.keySet());
	}
}
