/*
 * Node controller whose data object is a String-keyed map. fill hands each key's value to every
 * child registered under that key, and save writes the first child's value per key back into the
 * same map instance. Both run with view listening off and reset the view's changed flag, and a
 * failing child is logged while the remaining keys are still processed.
 */
package com.renratra.mvc.controller;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.util.List;
import java.util.Map;

public abstract class EvoMapNodeController
	extends EvoAbstractControllerNode<Map<String, Object>>
{
	private Map<String, Object> data = null;
	
	@Override
	public void fill(Map<String, Object> data)
	{
		// Cancel on-line event processing
		setViewListening(false);
		
		clearViewContentsChanged();
		// A null argument is replaced by a fresh object from the model, which requires this
		// controller to be registered; keeping the map lets save write into the same instance.
		this.data = (data == null) ? getModel().createObject() : data;
		for(String key : getKeys())
		{
			List<EvoControllerInterface<?>> controllers = getControllers(key);
			// Raw type: each child controller receives its own value type
			for(ControllableComponent controller : controllers)
			{
				try
				{
					// A missing key hands null to the child, which then shows its empty state.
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
	public Map<String, Object> save()
	{
		// Cancel on-line event processing
		setViewListening(false);

		clearViewContentsChanged();
		data = (data == null) ? getModel().createObject() : data;
		for(String key : getKeys())
		{
			List<EvoControllerInterface<?>> controllers = getControllers(key);
			// Only the first child of a key is read back; further children under that key receive
			// values in fill but never contribute to save.
			EvoControllerInterface<?> controller = 
					(controllers == null) ? 
							null : 
							(controllers.isEmpty()) ? null : controllers.get(0);
			if(controller != null)
			{
				try
				{
					data.put(key, controller.save());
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
