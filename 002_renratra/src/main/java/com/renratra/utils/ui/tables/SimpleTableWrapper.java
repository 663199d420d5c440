/*
 * Builds a VectorTableModel from the column names, wraps it in a SortableModel, and shows a
 * BaseTable over that wrapper inside this scroll pane. The wrapper is also registered on the table
 * header through addMouseListenerToHeaderInTable. getModel returns the inner model, while the
 * table displays smodel, so row indices read from the table are smodel's indices.
 */
package com.renratra.utils.ui.tables;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.tables.models.SortableModel;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;

/**
 * A scroll pane wrapping a single-selection table backed by a sortable model.
 *
 * @param <ROW_CLASS>
 */
public class SimpleTableWrapper<ROW_CLASS> extends JScrollPane {

	private static final long serialVersionUID = 1L;

	private final VectorTableModel<ROW_CLASS> model;

	private final BaseTable table;
	/**
	 * Layered over model; the table reads its rows from this wrapper, not from model directly.
	 */
	private final SortableModel smodel;

	public SimpleTableWrapper(String... columnName) {
		this.model = new VectorTableModel<ROW_CLASS>(columnName);

		this.smodel = new SortableModel(this.model);
		this.table = new BaseTable( smodel );
		// Must run after the table exists, since the listener is attached to that table's header.
		this.smodel.addMouseListenerToHeaderInTable( this.table ); 
		this.setViewportView(this.table);
		this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public VectorTableModel<ROW_CLASS> getModel() {
		return this.model;
	}
	
	public SortableModel getSortableModel () {
		return this.smodel;
	}

	public BaseTable getTable() {
		return this.table;
	}

	public void setTitle(String title) {
		this.setBorder(BorderFactory.createTitledBorder(title));
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		this.table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Disabling a scroll pane does not disable the component in its viewport, so the table is
	 * switched as well to block selection and editing.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.table.setEnabled(enabled);
	}
}
