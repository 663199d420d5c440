/*
 * Flag for whether a view currently reacts to edits.
 */
package com.renratra.mvc.view;

public interface EvoViewBlinkingListener {

	boolean isListening();
	void setListening(boolean isListening);
	
}
