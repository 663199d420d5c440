/*
 * Callback contract with a single no-argument validate hook.
 */
package com.renratra.module.licensing.validators;

public interface ValidatorListener {
	public void validate();
}
