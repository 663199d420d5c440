/*
 * Adapts a ControllableComponent to the controller contract by forwarding clear, fill, save and
 * setEnabled to the wrapped component, while listener handling comes from EvoAbstractController.
 * init does nothing here.
 */
package com.renratra.mvc.controller;

import com.renratra.utils.dataui.ControllableComponent;

public class ControllableComponentWrapper<OBJECT_CLASS extends Object>
	extends EvoAbstractController<OBJECT_CLASS>
{
	private final ControllableComponent<OBJECT_CLASS> inner;
	
	/*
	 * WRAPPER objektum CONTROLLABLE komponensek egységesítésére és
	 * MVC kompatibilissá tételére
	 */
	
	public ControllableComponentWrapper(ControllableComponent<OBJECT_CLASS> controllable)
	{
		// No null check; EvoControllerFactory.createController returns null rather than wrapping a
		// null component.
		this.inner = controllable;
	}	

	@Override
	public void init()
	{
	}
	
	@Override
	public void clear()
	{
		inner.clear();
	}

	@Override
	public void fill(OBJECT_CLASS data) 
	{
		inner.fill(data);
	}

	@Override
	public OBJECT_CLASS save()
	{
		return inner.save();
	}
	
	@Override
	public void setEnabled(boolean enable)
	{
		inner.setEnabled(enable);
	}
}
