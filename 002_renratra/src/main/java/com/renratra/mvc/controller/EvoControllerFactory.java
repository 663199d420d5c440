/*
 * Singleton factory that turns controllable components into controllers. createController wraps a
 * ControllableComponent and maps null to null; the deprecated AWT path first converts the
 * Component through ControllableComponentWrapperFactory (passing true) and wraps the result.
 */
package com.renratra.mvc.controller;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.dataui.ControllableComponentWrapperFactory;

import java.awt.Component;

public class EvoControllerFactory
{
	private static EvoControllerFactory instance;
	
	private EvoControllerFactory()
	{
	}
	
	/**
	 * Lazily creates the one instance; synchronized so concurrent first calls share it.
	 */
	public static synchronized EvoControllerFactory getInstance()
	{
		if(instance == null)
		{
			instance = new EvoControllerFactory();
		}
		return instance;
	}

	public <OBJECT_CLASS extends Object>
	EvoControllerInterface<OBJECT_CLASS> createController(ControllableComponent<OBJECT_CLASS> controllable)
	{
		return controllable == null ? null : new ControllableComponentWrapper<OBJECT_CLASS>(controllable);
	}
	
	@Deprecated
	public EvoControllerInterface<?> createControllerFromComponent(Component component)
	{
		return new ControllableComponentWrapper<>(
				ControllableComponentWrapperFactory.getInstance().createControllableComponent(component, true));
	}
}
