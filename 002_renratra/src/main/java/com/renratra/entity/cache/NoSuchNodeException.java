/*
 * An unchecked exception whose message describes a cache path that could not be followed.
 */
package com.renratra.entity.cache;

public class NoSuchNodeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NoSuchNodeException(String message) {
		super(message);
	}

}
