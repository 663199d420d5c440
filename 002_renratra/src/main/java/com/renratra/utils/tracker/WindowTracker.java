/*
 * Lazily creates windows by name from a creator map and caches them, so later open, refresh and
 * quit calls reuse the same instance. setCreators must run before any lookup, because createWindow
 * reads the map directly. A tree root is held alongside for navigation.
 */
package com.renratra.utils.tracker;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class WindowTracker {
	private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
	private final Map<String, TrackableWindow> windows = new Hashtable<String, TrackableWindow>();
	private Map<String, WindowCreator> windowCreators;

	protected void setRoot(DefaultMutableTreeNode root) {
		rootNode = root;
	}

	protected void setCreators(Map<String, WindowCreator> creators) {
		windowCreators = creators;
		// Clearing the cache stops windows built by the old creators from being handed out again.
		clearWindows();
	}

	protected void clearWindows() {
		windows.clear();
	}

	public DefaultMutableTreeNode getRoot() {
		return rootNode;
	}

	/**
	 * Closes all the open windows. If a window cannot be closed it stops at that
	 * moment.
	 * 
	 * @return <code>true</code> if all windows could be closed; <code>false</code>
	 *         otherwise.
	 */
	public boolean quit() {
		// Hashtable iteration order is unspecified, so which windows close before a refusal
		// varies; closed windows stay cached.
		for (TrackableWindow tw : windows.values())
			if (!tw.closeIfPossible()) {
				return false;
			}
		return true;
	}

	public void openWindow(String name) throws Exception {
		TrackableWindow tw = getWindow(name);
		if (tw != null)
			tw.open();
	}

	public void refreshWindow(String name) throws Exception {
		TrackableWindow tw = getWindow(name);
		if (tw != null)
			tw.refresh();
	}

	public TrackableWindow getWindow(String name) throws Exception {
		TrackableWindow tw = (TrackableWindow) windows.get(name);
		if (tw == null) {
			// A name with no creator gives null and is not cached, so it is retried on every call.
			// The null check also matters because Hashtable rejects null values.
			tw = createWindow(name);
			if (tw != null)
				windows.put(name, tw);
		}
		return tw;
	}

	private TrackableWindow createWindow(String name) throws Exception {
		WindowCreator wc = (WindowCreator) windowCreators.get(name);
		if (wc != null)
			return wc.create();
		return null;
	}
}
