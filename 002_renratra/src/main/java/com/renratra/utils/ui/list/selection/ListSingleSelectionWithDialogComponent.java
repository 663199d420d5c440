/*
 * A Swing field holding one element from an ElementProviderInterface, shown as the text and
 * tooltip of a single button. Clicking the button loads every element from the provider and opens
 * a SelectionDialog, which is created on first use and reused afterwards. A result of exactly one
 * element becomes the selection, any other result clears it, and VALUE_PROPERTY is fired. fill
 * resolves an id through getElementById, and save returns the id of the selected object.
 */
package com.renratra.utils.ui.list.selection;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.ui.DialogException;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ListSingleSelectionWithDialogComponent extends JPanel implements ControllableComponent<Integer>, ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Nome da propriedade alterada quando um novo valor é seleiconado
	 */
	public static final String VALUE_PROPERTY = "VALUE";

	
	protected JButton selectButton;
	protected final JFrame owner;
	protected ElementProviderInterface elementProvider;
	protected SelectionDialog selectionDialog;
	protected Mappable selectedObject;
	
	public ListSingleSelectionWithDialogComponent (JFrame owner, ElementProviderInterface elementProvider) {
		this.owner = owner;
		this.elementProvider = elementProvider;
		
		setupComponents();
	}
	
	
	private void setupComponents() {
		String [] headers = new String[elementProvider.getElementConfiguration().getMainPropertiesIndexes().length];
		for (int n = 0; n < headers.length; n++) {
			headers[n] = elementProvider.getElementConfiguration().getNames()[elementProvider.getElementConfiguration().getMainPropertiesIndexes()[n]];
		}
		
		selectButton = new JButton ("...");
		selectButton.addActionListener(this);
		selectButton.setToolTipText("...");
		
		this.setLayout (new GridLayout (1, 1));
		this.add(selectButton);
	}
	
	
	public void clear() {
		selectButton.setText ("...");
		selectButton.setToolTipText("...");
		selectedObject = null;
	}
	
	
	public void setEnabled (boolean enable) {
		selectButton.setEnabled (enable);
	}
	
	
	@SuppressWarnings("unchecked")
	public void fill(Integer value) {
		// Clearing first means a failed lookup leaves no previous selection behind.
		clear();
		if (value != null) {
			Integer id = value;
			try {
				selectedObject = elementProvider.getElementById(id);
				// A missing element is logged and shown as "<E:id>", for example "<E:7>" for id 7.
				// selectedObject stays null, so save() then returns null.
				if (selectedObject == null) {
					ErrorLogger.logException(new Exception ("Can't load object with id: " + id + " from provider: " + elementProvider.getClass()));
					selectButton.setText("<E:"  + id + ">");
					selectButton.setToolTipText("<E:"  + id + ">");
				} else {
					selectButton.setText(selectedObject.toString());
					selectButton.setToolTipText(selectedObject.toString());
				}
			} catch (Exception ex) {
				DialogException.showExceptionMessage(ex, "Erro a carregar dados", true);
			}
		}
	}
	
	
	public Integer save() {
		// Returns null when nothing is selected or when the last fill could not load its element.
		return selectedObject != null ? selectedObject.getID() : null;
	}
	
	
	@SuppressWarnings("unchecked")
	protected void add() {
		if (selectionDialog == null) {
			// Created once and kept, so repeated clicks reuse the same dialog.
			selectionDialog = new SelectionDialog (owner, elementProvider, false);
		}
		
		try {
			// obtem todos os objetos existentes
			Mappable oldObj = selectedObject;
			final ColumnizedMappable [] all = elementProvider.getAllElements();
			final List<ColumnizedMappable> available = new LinkedList<ColumnizedMappable> (Arrays.asList (all));
			ColumnizedMappable [] newSelection = selectionDialog.selectElements(available.toArray(new ColumnizedMappable[available.size()]));
			// A null result, or any count other than one, clears the previous selection.
			if (newSelection != null && newSelection.length == 1) {
				selectedObject = newSelection[0];
			} else {
				selectedObject = null;
			}
			selectButton.setText(selectedObject != null ? selectedObject.toString() : "...");
			selectButton.setToolTipText(selectedObject != null ? selectedObject.toString() : "...");
			// Swing's firePropertyChange sends nothing when the old and new values are both null
			// or equal.
			this.firePropertyChange(VALUE_PROPERTY, oldObj, selectedObject);
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a inicializar", true);
		}
	}
	
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(selectButton)) {
			add();
		}
	}
}
