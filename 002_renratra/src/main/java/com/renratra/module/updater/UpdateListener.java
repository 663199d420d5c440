/*
 * Callback pair signalled when an update begins and when it finishes.
 */
package com.renratra.module.updater;

public interface UpdateListener {

	public void updateStarted();

	public void updateDone();

}
