/*
 * Edits an ordered list of values picked from a fixed set of selectable values. A one-column table
 * shows the current entries. "+" opens a ListActionDialog offering only the values not yet in the
 * table, and passes this panel as the ListAction so the dialog can append a pick through
 * executeListAction. "-" deletes the selected row. The remove button's state follows both the
 * enabled flag and the table selection, and clear, fill and save move the table contents in and
 * out as an Object array.
 */
package com.renratra.utils.ui.list;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.dialog.ListAction;
import com.renratra.utils.ui.dialog.ListActionDialog;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListChooserPanel extends JPanel implements ActionListener, ListAction, ListSelectionListener, ControllableComponent<Object[]> {
	private static final long serialVersionUID = 1L;
	protected JFrame owner;
	protected BaseTable table;
	protected VectorTableModel<Object> model;
	protected JButton addButton;
	protected JButton removeButton;
	protected String title;
	protected Object [] selectableValues;
	protected boolean enabled = true;

	
	/**
	 * 
	 * @param owner - diálogo "pai"
	 * @param title - título para as colunas
	 * @param selectableValues - valores selecionáveis para introduzir na lista
	 */
	
	public ListChooserPanel (JFrame owner, String title, Object [] selectableValues) {
		this.owner = owner;
		// The title must be set before setupComponents, because it becomes the single column
		// header of the model.
		this.title = title;
		setupComponents();
		setSelectableValues (selectableValues);
	}
	
	

	private void setupComponents() {
		model = new VectorTableModel<Object>(new String[] {title});
		table = new BaseTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		addButton = new JButton("+");
		addButton.addActionListener(this);
		removeButton = new JButton("-");
		removeButton.addActionListener(this);
		// Nothing is selected yet, so removal starts disabled; valueChanged turns it on once a row
		// is selected.
		removeButton.setEnabled (false);
		
	
		// layout
		TableLayout layout = new TableLayout(new double[] {TableLayout.FILL, TableLayout.FILL}, new double[] {TableLayout.FILL, -3});
		layout.setHGap(2);
		layout.setVGap(2);
		
		this.setLayout(layout);
		// The table spans both columns of the top row, and the two buttons share the bottom row
		// side by side.
		add(scroll, new TableLayoutConstraints (0, 0, 1, 0));
		add(addButton, new TableLayoutConstraints (0, 1));
		add(removeButton, new TableLayoutConstraints (1, 1));
	}
	
	
	public void setSelectableValues (Object [] values) {
		// A null argument is normalised to an empty array, so add() can wrap selectableValues in a
		// list without a null check.
		this.selectableValues = values != null ? values : new Object[0];
	}
	
	public Object [] getSelectableValues () {
		return selectableValues;
	}
	
	
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(addButton)) {
			this.add();
		} else if (source.equals(removeButton)) {
			this.remove();
		}
	}

	
	/**
	 * Offers the selectable values minus those already in the table, matched with equals. For
	 * example, with selectable {A, B, C} and a table holding {B}, the dialog lists {A, C}.
	 */
	protected void add () {
		// obtem opções selecionadas
		List<Object> selected = model.getValues();
		
		// subtrai da lista de opções todas as opções selecionadas
		Vector<Object> selectable = new Vector<Object>(Arrays.asList(selectableValues));
		selectable.removeAll(selected);
		
		// cria o diálogo
		ListActionDialog<Object> dialog = new ListActionDialog<Object>(owner, "Acrescentar", new String [] {title}, selectable, this);
		dialog.setVisible (true);
	}

	
	protected void remove () {
		// The remove button is only enabled while a row is selected, so this expects
		// getSelectedRow to be a valid index.
		model.removeRowAt(table.getSelectedRow());
	}
	
	
	/**
	 * Callback from the dialog. It appends the chosen value after the last row, ignores the line
	 * argument, and always reports success.
	 */
	public boolean executeListAction(int line, Object value) {
		model.insertRowAt(value, table.getRowCount());
		return true;
	}

	public String getListActionName() {
		return "Acrescentar";
	}
	
	public void valueChanged(ListSelectionEvent e) {
		// It also checks the enabled flag, so a selection change cannot re-enable removal while
		// the panel is disabled.
		removeButton.setEnabled(this.enabled && table.getSelectedRow() != -1);
	};
	
	
	public void setEnabled (boolean enable) {
		addButton.setEnabled (enable);
		removeButton.setEnabled (enable && table.getSelectedRow() != -1);
		// The flag is stored for valueChanged, which reads it on later selection changes.
		enabled = enable;
	}
	
	public void clear() {
		model.clearAll();
	}
	
	public void fill(Object[] value) {
		this.clear();
		if (value != null && value instanceof Object []) {
			// The model is empty after clear, so the new values are appended to an empty list and
			// written back in array order.
			List<Object> values = model.getValues();
			values.addAll (Arrays.asList(value));
			model.setValues(values);
		}
	}
	
	public Object[] save() {
		// Returns the rows in table order, including any values added through fill that are not
		// among the selectable values.
		return model.getValues().toArray();
	}
}
