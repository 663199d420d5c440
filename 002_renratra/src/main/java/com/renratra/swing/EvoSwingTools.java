/*
 * Lazily created singleton whose one helper walks up a component's parent chain to the nearest
 * enclosing Frame.
 */
package com.renratra.swing;

import java.awt.Component;
import java.awt.Frame;

public class EvoSwingTools {
	private static EvoSwingTools instance = null;
	
	private EvoSwingTools()
	{
		// Protection!
	}
	
	public static synchronized EvoSwingTools getInstance() {
		if(instance==null)
		{
			instance = new EvoSwingTools();
		}
		return instance;
	}
	
	/**
	 * Recurses through getParent. A button inside a panel inside a JFrame returns that JFrame;
	 * null, or a component with no Frame ancestor, returns null.
	 */
	public Frame findParentFrame(Component c) {
		return (c instanceof Frame)
				? (Frame) c
				: c == null 
					? null 
					: findParentFrame(c.getParent());
	}
}
