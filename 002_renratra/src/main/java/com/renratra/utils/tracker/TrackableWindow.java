package com.renratra.utils.tracker;

/**
 * Window kept by WindowTracker, which opens it, refreshes it and asks it to close.
 */
public interface TrackableWindow {

	/**
	 * Refreshes the window.
	 */
	void refresh();

	/**
	 * Opens the window.
	 */
	void open();

	/**
	 * Try to close the window and returns if the closing process was succeeded or
	 * not.
	 * 
	 * @return <code>true</code> if the window could be closed; <code>false</code>
	 *         otherwise.
	 */
	boolean closeIfPossible();
}
