/*
 * Removes every component from a tabbed pane and adds them back in the same order, so each tab's
 * title is reset to its component's name.
 */
package com.renratra.utils;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class TabNameCorrector {

	public static void correctTabNames(JTabbedPane pane) {
		int componentCount = pane.getTabCount();
		Component[] c = new Component[componentCount];
		for (int i=0;i<c.length;i++) {
			c[i] = pane.getComponentAt(i);
		}
		pane.removeAll();
		for (int i=0;i<c.length;i++) {
			pane.add(c[i]);
		}
	}
	
}
