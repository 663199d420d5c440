package com.renratra.entity.evo;

/**
 * An interface to be called when an object is saved
 *
 */
public interface ObjectSavedInterface {
	
	/**
	 * Receives the object that has just been saved.
	 */
	public void objectSaved(Object object);

}
