/*
 * Checked exception offering the usual no-argument, message and cause constructors.
 */
package com.renratra.utils.exceptions;

public class EncryptionException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public EncryptionException(){
		super();
	}
	
	public EncryptionException(String msg){
		super(msg);
	}

	public EncryptionException(Throwable t){
		super(t);
	}
	
	
}
