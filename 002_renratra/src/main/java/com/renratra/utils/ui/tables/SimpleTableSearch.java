/*
 * Deprecated panel that places a search field above a BaseTable and narrows the rows as the user
 * types. A TableRowSorter over the model carries the filter, so row indices taken from the table
 * are view indices and must be converted for the model, as getSelectedRowIndex does. The field
 * shows a placeholder while it is empty and unfocused: the focus listener swaps the placeholder in
 * and out, and the document listener reruns filterTable on each edit. Most other methods forward
 * to the table or its column model.
 */
package com.renratra.utils.ui.tables;

import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

@Deprecated
public class SimpleTableSearch<ROW_CLASS extends ColumnizedObject> extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Placeholder text; filterTable skips any text exactly equal to it, so the placeholder never
	 * becomes a filter.
	 */
	private static final String DEFAULT_SEARCH_TEXT = "Texto a Procurar...";

	private final JScrollPane scrollPane = new JScrollPane();

	private final VectorTableModel<ROW_CLASS> model;

	private final BaseTable table;
	
	private final JTextField searchText = new JTextField();
	
	/**
	 * Set only by configPanel; every method that uses it relies on a constructor having finished.
	 */
	private TableRowSorter<VectorTableModel<ROW_CLASS>> sorter;

	public SimpleTableSearch(String... columnName) {
		this.model = new VectorTableModel<ROW_CLASS>(columnName);

		this.table = new BaseTable(this.model);

		this.scrollPane.setViewportView(this.table);
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.getTableHeader().setReorderingAllowed( false );
		
		configPanel();
	}

	public SimpleTableSearch(VectorTableModel<ROW_CLASS> model) {
		this.model = model;

		this.table = new BaseTable(this.model);

		this.scrollPane.setViewportView(this.table);
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.getTableHeader().setReorderingAllowed( false );
		
		configPanel();
	}

	private void configPanel() {
		// The placeholder is set before any listener exists, so this first setText triggers no
		// filtering.
		this.searchText.setText(DEFAULT_SEARCH_TEXT);

		setupListeners();
		
		// The sorter wraps the same model the table shows; installing it lets the table sort by
		// header and hide rows through the filter.
		sorter = new TableRowSorter<VectorTableModel<ROW_CLASS>>(getModel());
		this.getTable().setRowSorter( sorter );
		
		this.setLayout(new BorderLayout());
		this.add(this.searchText, BorderLayout.NORTH);
		this.add(this.scrollPane, BorderLayout.CENTER);
	}

	private void setupListeners() {
		this.searchText.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				// Blank or whitespace-only text is replaced by the placeholder. Removing leftover
				// whitespace reaches filterTable with an empty string and clears the filter, and
				// the inserted placeholder is then ignored.
				if (SimpleTableSearch.this.searchText.getText().trim().isEmpty()){
					SimpleTableSearch.this.searchText.setText(DEFAULT_SEARCH_TEXT);
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
				// The comparison trims the text, so the placeholder is cleared on focus; the
				// removal event then reaches filterTable with an empty string and drops any
				// filter.
				if(DEFAULT_SEARCH_TEXT.equals(SimpleTableSearch.this.searchText.getText().trim())){
					SimpleTableSearch.this.searchText.setText("");
				}
			}
			
		});
		
		this.searchText.getDocument().addDocumentListener(new DocumentListener() {

			// All three document events rerun the filter, so the view stays in step with the
			// field's text.
			public void changedUpdate(DocumentEvent e) {
				filterTable();
			}

			public void insertUpdate(DocumentEvent e) {
				filterTable();
			}

			public void removeUpdate(DocumentEvent e) {
				filterTable();
			}

		});
	}

	/**
	 * @deprecated Same as {@link #getSelectedRowIndex()}
	 */
	@Deprecated
	public int convertRowIndexToModel() {
		int row = -1;
		if(this.getTable().getSelectedRow() >= 0){
			row = sorter.convertRowIndexToModel(this.getTable().getSelectedRow());
		}
		return row;
	}
	
	/**
	 * Returns the model index of the selected row, or -1 when no row is selected. Example: if the
	 * filter leaves model rows 3 and 7 visible, selecting the second visible row returns 7.
	 */
	public int getSelectedRowIndex() {
		int row = -1;
		if(this.getTable().getSelectedRow() >= 0){
			row = sorter.convertRowIndexToModel(this.getTable().getSelectedRow());
		}
		return row;
	}
	
	public void clearTableSelection(){
		this.getTable().clearSelection();
	}

	public VectorTableModel<ROW_CLASS> getModel() {
		return this.model;
	}
	
	/**
	 * Both indices are view indices, as in JTable, and refer to the rows currently visible after
	 * filtering.
	 */
	public void setRowSelectionInterval(int idx0, int idx1){
		this.getTable().setRowSelectionInterval(idx0, idx1);
	}
	
	/**
	 * Counts view rows, so rows hidden by the filter are not included.
	 */
	public int getRowCount() {
		return this.getTable().getRowCount();
	}

	private BaseTable getTable() {
		return this.table;
	}

	public void setTitle(String title) {
		this.setBorder(BorderFactory.createTitledBorder(title));
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		this.table.getSelectionModel().addListSelectionListener(listener);
	}
	
	public void fixColumnWidth(int col, int size){
		this.getTable().fixColumnWidth(col, size);
	}
	
	public void setCellRenderer(int col, TableCellRenderer renderer) {
		this.getTable().getColumnModel().getColumn(col).setCellRenderer(renderer);
	}
	
	public void setTableCellRenderer(TableCellRenderer renderer) {
		this.getTable().setTableCellRenderer(renderer);
	}
	
	public void setCellEditor(int col, TableCellEditor editor){
		this.getTable().getColumnModel().getColumn(col).setCellEditor(editor);
	}
	
	public TableCellRenderer getDefaultRenderer(Class<?> c) {
		return this.getTable().getDefaultRenderer(c);
	}
	
	public TableCellEditor getDefaultEditor(Class<?> c) {
		return this.getTable().getDefaultEditor(c);
	}
	
	public void setNonResizableNorReordable() {
		this.table.setNonResizableNorReordable();
	}
	
	public void setSelectionMode(int selectionMode) {
		this.table.setSelectionMode(selectionMode);
	}
	
	/**
	 * Rebuilds the filter from the current text on each call. Empty text removes the filter;
	 * otherwise a row is kept when any of its columns, after StringPlainer.convertString, contains
	 * the text after the same conversion. Example: the text ab keeps a row whose cells read x and
	 * cab.
	 */
	private void filterTable(){
		final String text = this.searchText.getText();
		if (!DEFAULT_SEARCH_TEXT.equals(text)) {
			RowFilter<VectorTableModel<ROW_CLASS>, Integer> filter = new RowFilter<VectorTableModel<ROW_CLASS>, Integer>() {

				public boolean include(
						Entry<? extends VectorTableModel<ROW_CLASS>, ? extends Integer> entry) {
					// getStringValue goes through the sorter's string converter, so every cell is
					// compared as text.
					int cols = entry.getValueCount();
					for (int i = 0; i < cols; i++) 
						if (StringPlainer.convertString(entry.getStringValue(i)).contains(StringPlainer.convertString(text)))
							return true;
					return false;
				}
			};
			if (text.length() == 0) {
				sorter.setRowFilter(null);
			} else {
				sorter.setRowFilter(filter);
			}
		}
	}

}
