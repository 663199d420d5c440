/*
 * Validator for required fields: it is described by the given name, has fixed help text, and
 * accepts any non-null value, so an empty string still passes.
 */
package com.renratra.utils.ui;

public class EvoMandatoryFieldValidator<OBJECT_CLASS> extends EvoFieldValidatorAdapter<OBJECT_CLASS> {
	private String dataDescription;
	private String dataHelp;

	public EvoMandatoryFieldValidator(String name) {
		dataDescription = name;
		dataHelp = "Campo obrigatório.";
	}

	@Override
	public String getDataDescription() {
		return dataDescription;
	}

	@Override
	public String getDataHelp() {
		return dataHelp;
	}

	@Override
	public boolean isValid(OBJECT_CLASS object) {
		return object != null;
	}
}
