/*
 * Table model of Template rows with named columns, where getTemplate returns the Template object
 * at a given row index.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.utils.tables.VectorTableModel;

public class TemplateTableModel extends VectorTableModel<Template> {
	private static final long serialVersionUID = -3344795469833782542L;


	public TemplateTableModel(String[] columnsName) throws Exception {
		super(columnsName);
		setEditable(true);
		setChangeable(false);
	}

	/**
	 * Always false, so no cell can be edited even though the constructor calls setEditable(true).
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public Template getTemplate(int row) {
		return getRowAt(row);
	}
}
