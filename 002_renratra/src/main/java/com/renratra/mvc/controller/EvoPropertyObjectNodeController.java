/*
 * Node controller for PropertyObject data, working like the map variant but reading values through
 * get and writing them back through set. fill distributes each key's value to all children under
 * it, and save collects the first child's value per key into the object last filled. Both run with
 * view listening off and log failing children without stopping.
 */
package com.renratra.mvc.controller;

import com.renratra.utils.data.PropertyObject;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.util.List;

public abstract class EvoPropertyObjectNodeController<OBJECT_CLASS extends PropertyObject>
	extends EvoAbstractControllerNode<OBJECT_CLASS>
{
	private OBJECT_CLASS data = null;
	
	@Override
	public void init()
	{
	}
	
	@Override
	public void fill(OBJECT_CLASS data)
	{
		// Cancel on-line event processing
		setViewListening(false);
		
		clearViewContentsChanged();
		// Null becomes a new object from the registered model; it is kept so that save updates
		// this same object instead of creating another.
		this.data = (data == null) ? getModel().createObject() : data;
		for(String key : getKeys())
		{
			List<EvoControllerInterface<?>> controllers = getControllers(key);
			// Raw type: each child controller receives its own value type
			for(ControllableComponent controller : controllers)
			{
				try
				{
					// Each child receives the raw value for its key; a child expecting another
					// type fails inside its own fill and is only logged.
					controller.fill(this.data.get(key));
				}
				catch(Exception x)
				{
					ErrorLogger.logException(x);
				}
			}
		}
		
		// Enable on-line event processing
		setViewListening(true);
	}

	@Override
	public OBJECT_CLASS save()
	{
		// Cancel on-line event processing
		setViewListening(false);

		clearViewContentsChanged();
		data = (data == null) ? getModel().createObject() : data;
		for(String key : getKeys())
		{
			List<EvoControllerInterface<?>> controllers = getControllers(key);
			// Only the first controller per key is saved, so with [a, b] under one key only a's
			// value is written.
			EvoControllerInterface<?> controller = 
					(controllers == null) ? 
							null : 
							(controllers.isEmpty()) ? null : controllers.get(0);
			if(controller != null)
			{
				try
				{
					// A call to save before any fill creates the object from the model here and
					// fills it only from the children.
					data.set(key, controller.save());
				}
				catch(Exception x)
				{
					ErrorLogger.logException(x);
				}
			}
		}
		
		// Enable on-line event processing
		setViewListening(true);

		return data;
	}
}
