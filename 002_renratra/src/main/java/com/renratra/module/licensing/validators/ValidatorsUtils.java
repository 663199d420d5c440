/*
 * Turns a properties-format text into a live validator. It loads the text, instantiates the class
 * named under the class key, registers the instance in the pool, and copies the value of each key
 * the validator declares. Periodic validators are also scheduled, and they are handed to the
 * license logic when one has been registered beforehand.
 */
package com.renratra.module.licensing.validators;

import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.utils.error.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ValidatorsUtils {
	public static final String CLASS_PROPERTY = "class";
	public static final String VALIDATORS_SEPARATOR = ";";
	
	/**
	 * Set through registerLicenseLogic; while it is null, periodic validators are still scheduled
	 * but not passed on.
	 */
	private static EvoPublicLicenseLogic licenseLogic;
	
	public static void registerLicenseLogic(EvoPublicLicenseLogic licenseLogic) {
		ValidatorsUtils.licenseLogic = licenseLogic;
	}
	
	public static void parseValidatorLink(String validatorLink) {
		try {
			 // Null or blank input is skipped quietly, with nothing logged.
			 if(validatorLink != null && !validatorLink.trim().isEmpty()) {
			     // For example, the text "class=x.y.Z" followed by a newline and "a=1" loads as
			     // the class x.y.Z and the key a with the value 1.
			     InputStream is = new ByteArrayInputStream(validatorLink.getBytes("UTF-8"));
			     Properties properties = new Properties();
			     properties.load(is);
			
			     // A missing class key or an unknown class throws here, and the exception is
			     // caught below.
			     Class<?> c = Class.forName(properties.getProperty(CLASS_PROPERTY));
			     LicenseValidatorInterface validator = (LicenseValidatorInterface) c.newInstance();
			     
			     // The validator is registered before its properties are set, so a failure while
			     // setting them still leaves it in the pool.
			     LicenseValidatorsPool.getInstance().addValidator(validator);
			
			    for(String key: validator.getKeys()){
			        // Declared keys that are absent from the text are passed as null values.
			        validator.setProperty(key, properties.getProperty(key));
			    }
			
				if(validator instanceof LicensePeriodicValidatorInterface) {
					LicensePeriodicValidatorInterface periodicValidator = (LicensePeriodicValidatorInterface) validator; 
					// Scheduling happens before the handoff, so the timer is already running when
					// the license logic receives the validator.
					periodicValidator.schedule();
					if(licenseLogic != null) {
						licenseLogic.addAndRunExternalValidator(periodicValidator);
					}
				}
		     }
		} catch(Exception ex) {
			// Every failure is logged and swallowed, and the caller gets no signal that parsing
			// failed.
			ErrorLogger.logException(ex);
		}
	}
}
