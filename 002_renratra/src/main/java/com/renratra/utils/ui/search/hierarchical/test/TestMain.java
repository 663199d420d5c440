/*
 * Opens a 600x400 window holding a HierarchicalSearchPanel wired to the test data and renderer
 * providers, and exits the JVM when the window closes.
 */
package com.renratra.utils.ui.search.hierarchical.test;

import com.renratra.utils.ui.search.hierarchical.HierarchicalSearchPanel;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class TestMain {
	public static void main(String args[]) throws Exception {
		HierarchicalSearchPanel panel = new HierarchicalSearchPanel (new TestHierarchicalDataProvider(), true);
		// The same KEY instance the provider uses for its root lookup.
		panel.setFilterKey(TestHierarchicalDataProvider.KEY, false);
		panel.setRendererProvider(new TestHierarchicalCellRendererProvider());

		JFrame frm = new JFrame();
		// A 1x1 grid makes the single panel fill the whole content pane.
		frm.getContentPane().setLayout(new GridLayout(1,1));
		frm.getContentPane().add(panel);
		frm.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frm.setSize(600,400);
		frm.setVisible(true);
	}
}
