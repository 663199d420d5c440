/*
 * Rebuilds the panel on each showList call: a centered strip of buttons whose actions come from
 * the whole array, over one row per item with its toString label and one button per line factory.
 * Before the first call the panel is empty.
 */
package com.renratra.utils.ui.panel.multipleactionlist;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultipleActionListPanel<DataClass> extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final ActionFactory<DataClass>[] GLOBAL_FACTORIES;

	protected final ActionFactory<DataClass>[] LINE_FACTORIES;

	public MultipleActionListPanel(ActionFactory<DataClass>[] globalActionsFactories, ActionFactory<DataClass>[] lineActionsFactories) {
		GLOBAL_FACTORIES = globalActionsFactories;
		LINE_FACTORIES = lineActionsFactories;
	}

	public void showList(DataClass[] objects) {
		this.removeAll();
		this.setLayout(new BorderLayout());
		JPanel globalActionsPanel = new JPanel();
		JPanel listPanel = new JPanel();
		this.add(globalActionsPanel, BorderLayout.NORTH);
		this.add(listPanel, BorderLayout.CENTER);
		
		globalActionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		for (int gf=0; gf<GLOBAL_FACTORIES.length; gf++) {
			// Global factories receive the whole array, null entries included.
			JButton button = new JButton(GLOBAL_FACTORIES[gf].createAction(objects));
			globalActionsPanel.add(button);
		}

		// Creating table dimensions
		double cols[] = new double[LINE_FACTORIES.length + 1];
		// The label column takes the spare width; each button column is only as wide as it needs
		// to be.
		cols[0] = TableLayout.FILL;
		for (int c=1; c<cols.length; c++) cols[c] = TableLayout.MINIMUM;
		// One row per array entry, so a null entry still takes a row.
		double rows[] = new double[objects.length];
		for (int r=0; r<rows.length; r++) rows[r] = TableLayout.MINIMUM;
		TableLayout tableLayout = new TableLayout(cols, rows);
		tableLayout.setVGap(3);
		listPanel.setLayout(tableLayout);
		
		// Add components
		for (int r=0; r<objects.length; r++) {
			// A null entry leaves its row empty, with no label or buttons.
			if (objects[r]==null) continue;
			listPanel.add(new JLabel(objects[r].toString()), new TableLayoutConstraints(0, r));
			for (int c=0; c<LINE_FACTORIES.length; c++) {
				JButton button = new JButton(LINE_FACTORIES[c].createAction(objects[r]));
				listPanel.add(button, new TableLayoutConstraints(c+1, r));
			}
		}
		// A panel already on screen lays out and paints the new list.
		revalidate();
		repaint();
	}

}
