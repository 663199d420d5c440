package com.renratra.utils.ui.window;

/**
 * Marks a window whose actions can be run by code (see EditorWindow.executeAction).
 */
public interface RobotWindow {
}
