/*
 * Factory the tracker calls to build a named window; it may throw.
 */
package com.renratra.utils.tracker;

public interface WindowCreator {
	TrackableWindow create() throws Exception;
}
