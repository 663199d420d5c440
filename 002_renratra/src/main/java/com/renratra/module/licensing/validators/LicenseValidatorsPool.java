/*
 * Process-wide singleton registry that holds at most one validator per concrete class, keyed by
 * that class's fully qualified name. ValidatorsUtils adds newly built validators, and callers look
 * them up or drop them by passing a Class.
 */
package com.renratra.module.licensing.validators;

import java.util.HashMap;
import java.util.Map;

public class LicenseValidatorsPool {
	private static LicenseValidatorsPool instance;
	
	private Map<String, LicenseValidatorInterface> validators = new HashMap<String, LicenseValidatorInterface>();
	
	private LicenseValidatorsPool() { }
	
	/**
	 * Synchronized so that two threads asking at the same time cannot each create their own
	 * instance.
	 */
	public static synchronized LicenseValidatorsPool getInstance() {
		if(instance == null) {
			instance = new LicenseValidatorsPool();
		}
		return LicenseValidatorsPool.instance;
	}
	
	public void addValidator(LicenseValidatorInterface validator) {
		// A second validator of the same class replaces the first under the same key; a null
		// validator is ignored.
		if(validator != null)
			this.validators.put( validator.getClass().getName() , validator);
	}
	
	public void removeValidator(Class<?> validatorClass) {
		if(validatorClass != null)
			this.validators.remove(validatorClass.getName());
	}
	
	/**
	 * Returns null when the class is null or when no validator of exactly that class was added.
	 */
	public LicenseValidatorInterface getValidator(Class<?> validatorClass) {
		LicenseValidatorInterface validator = null;
		if( validatorClass != null )
			validator = this.validators.get(validatorClass.getName());
		return validator;
	}
}
