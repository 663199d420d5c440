/*
 * Keeps groups of combo boxes on the same selected index, so a pick in one box is copied to the
 * others. A static table maps each box to its group array, and one shared item listener reads it.
 * A hierarchy listener re-registers a box when it becomes displayable and drops it from the table
 * when it stops being displayable.
 */
package com.renratra.utils.ui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JComboBox;

/**
 * Class used to automatically update the selected index between components of
 * the same type.
 * 
 */

public class ComponentConnector {
	private ComponentConnector() {
	}

	private static final Hashtable<JComboBox, JComboBox[]> connected = new Hashtable<JComboBox, JComboBox[]>();

	public static void connect(final JComboBox[] components) {
		final ItemListener listener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox[] components = connected.get(e.getSource());
				JComboBox source = (JComboBox) e.getSource();
				// A box no longer in the table, because it stopped being displayable, detaches
				// this listener from itself.
				if (components == null) {
					source.removeItemListener(this);
					return;
				}
				for (int n = 0; n < components.length; n++) {
					// Targets too short for the index are skipped: index 3 on a box with 3 items
					// (0 to 2) is left alone. Index -1 always passes and clears the others.
					if (
						components[n].equals(source) == false &&
						components[n].getItemCount() > source.getSelectedIndex()) {
						// Removing the listener first stops the target's own change from firing
						// back and cascading through the group.
						components[n].removeItemListener(this);
						components[n].setSelectedIndex(source.getSelectedIndex());
						components[n].addItemListener(this);
					}
				}
			}
		};
		HierarchyListener release = new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
					JComboBox box = (JComboBox) e.getSource();
					// Removing first means re-adding never registers the listener twice.
					box.removeItemListener(listener);
					if (box.isDisplayable()) {
						connected.put(box, components);
						box.addItemListener(listener);
					} else {
						connected.remove(box);
					}
				}
			}
		};
		for (int n = 0; n < components.length; n++) {
			connected.put(components[n], components);
			components[n].addItemListener(listener);
			components[n].addHierarchyListener(release);
		}
	}
}
