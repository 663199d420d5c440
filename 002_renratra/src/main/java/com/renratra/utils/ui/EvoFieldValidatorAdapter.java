/*
 * Default validator: no description or help, and every value, null included, is valid; subclasses
 * override only what they need.
 */
package com.renratra.utils.ui;

import com.renratra.utils.EvoValidatorController;

public class EvoFieldValidatorAdapter<OBJECT_CLASS> implements EvoValidatorController<OBJECT_CLASS> {

	@Override
	public String getDataDescription() {
		return null;
	}

	@Override
	public String getDataHelp() {
		return null;
	}

	@Override
	public boolean isValid(OBJECT_CLASS object) {
		return true;
	}
}
