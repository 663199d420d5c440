/*
 * Declares one login call taking a user and a password and returning a boolean.
 */
package com.renratra.swing.dialog;

public interface DBConnector {

	public boolean connect(String user, String password) ;
}
