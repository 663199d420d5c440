/*
 * Shows a centered icon with no text in one configured column and renders other columns unchanged.
 * The column index comes from the constructor, and both icons are loaded once per renderer
 * instance.
 */
package com.renratra.swing.table;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SexoCellRenderer  extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	private final ImageIcon MALE_ICON = ImageIconLoader.loadImageIconSilent("images/16/male.png");
	private final ImageIcon FEMALE_ICON = ImageIconLoader.loadImageIconSilent("images/16/female.png");
	private int sexoColumn = -1;
	
	public SexoCellRenderer(int sexoColumn) {
		this.sexoColumn = sexoColumn;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Only the exact string "m" gets the male icon; any other value, null included, gets the
		// female icon.
		if(column==sexoColumn) {
			((JLabel) component).setHorizontalAlignment(JLabel.CENTER);
			((JLabel) component).setText("");
			((JLabel) component).setIcon("m".equals(value)?MALE_ICON:FEMALE_ICON);
		}
		return component;
	}
}
