/*
 * Wraps a TemplateTableModel in a SimpleTable with columns that cannot be resized or reordered;
 * the first three column widths are fixed at 20, 20 and 50.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.utils.ui.tables.SimpleTable;

public class TemplateTable extends SimpleTable<Template> {
	private static final long serialVersionUID = -7768612807914684181L;

	public TemplateTable(TemplateTableModel model) {
		super(model);
		getTable().setTableCellEnR();
		getTable().setNonResizableNorReordable();

		getTable().fixColumnWidth(0, 20);
		getTable().fixColumnWidth(1, 20);

		getTable().fixColumnWidth(2, 50);
	}
}
