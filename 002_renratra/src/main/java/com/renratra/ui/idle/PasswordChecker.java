/*
 * Decides whether a password is accepted for the given username.
 */
package com.renratra.ui.idle;

public interface PasswordChecker {

	public boolean checkPassword(String username, String password);
	
}
