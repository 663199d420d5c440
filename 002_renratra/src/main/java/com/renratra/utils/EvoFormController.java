/*
 * Lets EvoFormControllerListener instances be registered with and removed from a form controller.
 */
package com.renratra.utils;

public interface EvoFormController {

	// listeners
	public void registerListener(EvoFormControllerListener listener);
	public void unregisterListener(EvoFormControllerListener listener);

};
