/*
 * Contract for a validator configured by key/value properties, where getKeys names the keys it
 * expects to receive.
 */
package com.renratra.module.licensing.validators;

import java.util.List;
import java.util.Map;

public interface LicenseValidatorInterface {
	public boolean validate();
	public boolean canExecute();
	public void setProperties(Map<String, String> properties);
	public List<String> getKeys();
	public void setProperty(String key, String value);
}
