/*
 * Shows a table of elements supplied by an ElementProviderInterface and returns the rows the user
 * picks. The constructor builds the table and four buttons, and the table's columns are the
 * provider's main properties. selectElements loads the rows, opens the dialog and reads the
 * selection once setVisible returns. Button clicks go through actionPerformed to accept, cancel,
 * create or delete, and valueChanged enables Ok and Remover only for a suitable selection. The ok
 * flag is shared state: accept and cancel set it before close, and selectElements reads it to
 * choose between returning the chosen elements and returning null.
 */
package com.renratra.utils.ui.list.selection;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionDialog extends CustomJDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	protected VectorTableModel<ColumnizedMappable> model;
	protected BaseTable table;
	protected JButton okButton, cancelButton, createButton, deleteButton;
	protected final JFrame owner;
	protected final ElementProviderInterface elementProvider;
	/**
	 * Chosen at construction; setupComponents turns it into single selection or multiple interval
	 * selection mode.
	 */
	protected boolean multipleSelection;
	/**
	 * Built by the first create call and reused by later ones.
	 */
	protected ElementCreatorDialog creatorDialog;
	
	/**
	 * Set by accept or cancel and read by selectElements after the dialog closes; reset to false
	 * before each display.
	 */
	protected boolean ok = false;
	
	public SelectionDialog(JFrame owner, ElementProviderInterface elementProvider, boolean multipleSelection) {
		super(owner, true);
		this.owner = owner;
		this.elementProvider = elementProvider;	
		this.multipleSelection = multipleSelection;
		setupComponents();
		pack();
		// pack runs first so the dialog already has its final size when it is centred.
		if (owner != null) centerSuper(); else center();
	}
	
	private void setupComponents() {
		// Each header is the name found at one of the provider's main property indexes, in that
		// order; for names {"Id","Nome","Cor"} and indexes {1,2} the headers are {"Nome","Cor"}.
		String[] headers = new String[elementProvider.getElementConfiguration().getMainPropertiesIndexes().length];
		for (int n=0; n < headers.length; n++) headers[n] = elementProvider.getElementConfiguration().getNames()[elementProvider.getElementConfiguration().getMainPropertiesIndexes()[n]];
		model = new VectorTableModel<ColumnizedMappable>(headers);
		table = new BaseTable(model);
		table.setSelectionMode(multipleSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		okButton = new JButton("Ok");
		okButton.addActionListener(this);
		// Ok and Remover start disabled because nothing is selected yet; valueChanged enables them
		// later.
		okButton.setEnabled(false);
		cancelButton = new JButton("Cancelar");
		cancelButton.addActionListener(this);
		createButton = new JButton("Adicionar");
		createButton.addActionListener(this);
		createButton.setEnabled(elementProvider.canCreate());
		deleteButton = new JButton("Remover");
		deleteButton.addActionListener(this);
		deleteButton.setEnabled(false);
		JPanel buttonPanel = new JPanel(); 
		// One column filling the width; the table row takes the remaining height and the button
		// row takes its minimum height.
		TableLayout layout = new TableLayout(new double[]{TableLayout.FILL},new double[]{TableLayout.FILL,TableLayout.MINIMUM});
		layout.setHGap(2);
		layout.setVGap(2);
		setLayout(layout);
		add(scroll,new TableLayoutConstraints(0,0));
		add(buttonPanel,new TableLayoutConstraints(0,1));
		buttonPanel.setLayout(new GridLayout(2,2));
		buttonPanel.add(createButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
	}
	
	/**
	 * Returns the elements in the selected rows, in row order, or null when the dialog closes
	 * without Ok. The model's own vector is cleared and refilled with available, so rows from an
	 * earlier call are dropped.
	 */
	public ColumnizedMappable[] selectElements(ColumnizedMappable[] available) {
		// Clearing first means no row is selected when the dialog opens with the new rows.
		table.clearSelection();
		Vector<ColumnizedMappable> values = model.getValues();
		values.clear();
		values.addAll(Arrays.asList(available));
		model.setValues(values);
		ok = false;
		// The result is read only after setVisible returns, so the ok flag and the table selection
		// are the ones left by accept or cancel.
		setVisible(true);
		if (ok) {
			int[] selectedRows = table.getSelectedRows();
			ColumnizedMappable[] selectedElements = new ColumnizedMappable[selectedRows.length];
			for (int n=0; n < selectedRows.length; n++) {
				selectedElements[n] = model.getRowAt(selectedRows[n]);
			}
			return selectedElements;
		}
		return null;
	}
	
	protected void accept() {
		ok = true;
		close();
	}
	
	protected void cancel() {
		ok = false;
		close();
	}
	
	protected void create() {
		if (creatorDialog == null) creatorDialog = new ElementCreatorDialog(owner, elementProvider);
		// A null id means no element was created, so nothing is added.
		Integer id = creatorDialog.createElement();
		if (id != null) {
			try {
				ColumnizedMappable newElement = elementProvider.getElementById(id);
				// The new element is appended after the last row; an exception from the provider
				// is shown in an error dialog and leaves the table unchanged.
				model.insertRowAt(newElement, table.getRowCount());
			} catch (Exception ex) {
				DialogException.showExceptionMessage(ex, "Erro...", true);
			}
		}
	}
	
	protected void delete() {
		if (this.elementProvider.askForDeleteConfirmation()) {
			String[] options = {"Sim","Não"};
			// The default option is "Não", and closing the question window also yields a value
			// other than YES_OPTION, so both leave the element in place.
			int selectedOption = JOptionPane.showOptionDialog(this, "Tem a certeza que pretende apagar este elemento?", "Apagar", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (selectedOption != JOptionPane.YES_OPTION) return;
		}
		try {
			// Only the single selected row is used; valueChanged enables Remover only when exactly
			// one row is selected.
			int row = this.table.getSelectedRow();
			this.elementProvider.deleteElementById(this.model.getRowAt(row).getID());
			// The provider deletes first, so the row stays if it throws; clearing the selection
			// before removing the row fires valueChanged, which disables Ok and Remover.
			this.table.clearSelection();
			this.model.deleteRow(row);
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a apagar", true);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// The source is compared with each button in turn; events from any other source are
		// ignored.
		if (source.equals(this.okButton)) {
			this.accept();
		} else if (source.equals(this.cancelButton)) {
			this.cancel();
		} else if (source.equals(this.createButton)) {
			this.create();
		} else if (source.equals(this.deleteButton)) {
			this.delete();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		Object source = e.getSource();
		// Only events from the table's own selection model are handled.
		if (source.equals(this.table.getSelectionModel())) {
			int selected = this.table.getSelectedRow();
			this.okButton.setEnabled(selected >= 0);
			this.deleteButton.setEnabled(elementProvider.canDelete() && this.table.getSelectedRows().length == 1);
		}
	}
	
	public void close() {
		// Hiding and disposing run later on the event thread, after the current handler returns;
		// by then the ok flag has already been set.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setVisible(false);
				dispose();
			}
		});
	}
	
}
