/*
 * Combo box that maps stored codes (null, "m", "f") to display labels at the same index. fill
 * selects from a code, save returns the code at the selected index, and clear selects the blank
 * entry.
 */
package com.renratra.utils.ui;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JComboBox;

public class SexoComboBox extends JComboBox implements ControllableComponent<Object> {
	private static final long serialVersionUID = 1L;
	private static final String[] OPTIONS_DB = new String[] { null, "m", "f" };
	private static final String[] OPTIONS_SHOW = new String[] { "", "Masculino", "Feminino" };

	public SexoComboBox() {
		super(OPTIONS_SHOW);
		setMaximumRowCount(OPTIONS_SHOW.length);
	}

	public void fill(Object value) {
		// Matching is exact: null, "M" or any other value selects the blank entry, which saves
		// back as null.
		if (OPTIONS_DB[1].equals(value)) {
			setSelectedIndex(1);
		} else if (OPTIONS_DB[2].equals(value)) {
			setSelectedIndex(2);
		} else {
			setSelectedIndex(0);
		}
	}

	public Object save() {
		return OPTIONS_DB[getSelectedIndex()];
	}

	public void clear() {
		setSelectedIndex(0);
	}
}
