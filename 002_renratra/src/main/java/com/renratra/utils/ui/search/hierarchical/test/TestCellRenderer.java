/*
 * Renders a table cell with the default text plus an icon chosen by the row's TestElement type.
 * Each type's icon is loaded once through ImageIconLoader and then cached in this renderer
 * instance.
 */
package com.renratra.utils.ui.search.hierarchical.test;

import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TestCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	protected final HashMap<Integer, Icon> iconMap = new HashMap<Integer, Icon>();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component superComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The table model must be a VectorTableModel whose rows are TestElement instances, or
		// these casts throw ClassCastException.
		VectorTableModel model = (VectorTableModel)table.getModel();
		TestElement element = (TestElement) model.getRowAt(row);

		int tipo = element.getType();
		// The cache is checked with containsKey rather than a null test, so a type with no icon
		// path, or whose icon failed to load, is stored as null once and is not retried on every
		// repaint.
		if (!iconMap.containsKey(new Integer(tipo))) {
			String iconPath = TestElement.getIconPathForType(tipo);
			if (iconPath == null) {
				iconMap.put(new Integer(tipo), null);
			} else {
				try {
					iconMap.put(new Integer(tipo), ImageIconLoader.loadImageIcon(iconPath));
				} catch (Exception ex) {
					ex.printStackTrace();
					iconMap.put(new Integer(tipo), null);
				}
			}
		}

		// The default renderer returns itself, so the icon lands on the returned component; a null
		// icon clears any icon left over from the previous cell.
		setIcon(iconMap.get(new Integer(tipo)));

		return superComponent;
	}
}
