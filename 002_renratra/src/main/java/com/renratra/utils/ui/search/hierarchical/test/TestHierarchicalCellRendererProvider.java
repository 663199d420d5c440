/*
 * Supplies a TestCellRenderer and a fixed row height of 36 for every key and every level.
 */
package com.renratra.utils.ui.search.hierarchical.test;

import com.renratra.utils.ui.search.hierarchical.HierarchicalCellRendererProviderInterface;

import javax.swing.table.TableCellRenderer;

public class TestHierarchicalCellRendererProvider implements
		HierarchicalCellRendererProviderInterface<TestKey> {
	
	public TestHierarchicalCellRendererProvider() {
	}
	
	/**
	 * Each call builds a new renderer with its own empty icon cache.
	 */
	public TableCellRenderer getRendererForLevel(TestKey key, int level) throws Exception {
		return new TestCellRenderer();
	}
	
	public Integer getCellHeightForLevel(TestKey key, int level) throws Exception {
		return new Integer(36);
	}
	
}
