package com.renratra.utils;

public interface EvoFormControllerListener {

	// actions
	/**
	 * This method is called when the data has been submitted via the controller.
	 * 
	 * @param controller the controller which has been submitted
	 */
	public void submitted(EvoFormController controller);
};
