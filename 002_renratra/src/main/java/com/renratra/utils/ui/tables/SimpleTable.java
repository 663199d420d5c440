/*
 * Panel holding a BaseTable inside a scroll pane, backed by a VectorTableModel that is either
 * built from column names or supplied by the caller. Both constructors set up the same layout: no
 * horizontal scroll bar, a permanent vertical one, and single-row selection. Callers reach the
 * model and the table through getters, and can add a titled border or a selection listener.
 */
package com.renratra.utils.ui.tables;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;

public class SimpleTable<ROW_CLASS> extends JPanel {

	private static final long serialVersionUID = 1L;

	private final VectorTableModel<ROW_CLASS> model;

	private final BaseTable table;
	private final JScrollPane scrollPane = new JScrollPane();

	public SimpleTable(String... columnName) {
		this.model = new VectorTableModel<ROW_CLASS>(columnName);

		this.table = new BaseTable(this.model);

		this.scrollPane.setViewportView(this.table);
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.setLayout(new BorderLayout());
		// Added without a constraint, the scroll pane goes to BorderLayout's center and fills the
		// panel.
		this.add(this.scrollPane);
	}

	public SimpleTable(VectorTableModel<ROW_CLASS> model) {
		this.model = model;

		this.table = new BaseTable(this.model);

		this.scrollPane.setViewportView(this.table);
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.setLayout(new BorderLayout());
		this.add(this.scrollPane);
	}

	public VectorTableModel<ROW_CLASS> getModel() {
		return this.model;
	}

	public BaseTable getTable() {
		return this.table;
	}

	public void setTitle(String title) {
		// A titled border replaces any border set earlier.
		this.setBorder(BorderFactory.createTitledBorder(title));
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		// Listeners sit on the table's selection model, so they also receive events while a
		// selection is still adjusting.
		this.table.getSelectionModel().addListSelectionListener(listener);
	}
}
