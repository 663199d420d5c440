package com.renratra.utils.tracker;

import java.awt.Component;

/**
 * In AWT interfaces, trackable modules are windows that can be opened,
 * refreshed and closed, and that provide their contents.
 */

public interface EvoAWTTrackableModule extends TrackableWindow {
	Component getContents();
}
