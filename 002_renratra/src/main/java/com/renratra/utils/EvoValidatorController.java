/*
 * Extends Validator with a textual description and help text for the validated data.
 */
package com.renratra.utils;

import com.renratra.adt.Validator;

public interface EvoValidatorController<OBJECT_CLASS extends Object> extends Validator<OBJECT_CLASS> {

	// actions
	public String getDataDescription();
	public String getDataHelp();	
};
