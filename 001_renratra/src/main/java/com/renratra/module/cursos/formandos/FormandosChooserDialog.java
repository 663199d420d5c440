/*
 * A modal multi-select dialog of formandos not yet enrolled in a given course. The constructor
 * loads the list and shows the dialog only if the list has entries; otherwise it shows a message
 * and returns. OK turns each selected row into a full formando record in the result list, and
 * Cancel empties that list. The caller reads getFormandos after the constructor returns.
 */
package com.renratra.module.cursos.formandos;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FormandosChooserDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private static final String MENSAGEM_LISTA_VAZIA =
			"Não existem formandos disponíveis para este curso";

	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");

	private final VectorTableModel<IDObject> formandosModel =
			new VectorTableModel<IDObject>(new String[] { "Nome" });
	
	private final JTable formandosTable = new JTable(formandosModel);
	private final JScrollPane formandosScroll = new JScrollPane(formandosTable);

	private final CursosDataProvider cursosProvider;
 
	/**
	 * Empty unless OK collected records, so it is also empty when the dialog was never shown.
	 */
	private List<CurFormandosData> formandos = new ArrayList<CurFormandosData>();

	private final CurCursosData curso;
	
	public FormandosChooserDialog(CurCursosData curso){
		super();
		
		cursosProvider = CursosDataProvider.getProvider();
		this.curso = curso;
		
		// Shows the dialog only when load found at least one formando; since it is modal, the
		// constructor waits until it is hidden.
		if (load()) {
			setupLayout();
			setupComponents();
			placeComponents();
			setupListeners();
			
			pack();
	
			setLocationRelativeTo(null);
	
			setModal(true);
	
			setVisible(true);
		} else {
			JOptionPane.showMessageDialog(this, MENSAGEM_LISTA_VAZIA);
		}
	}
	
	private void setupLayout() {
		// Sizes are TableLayout constants (-3 minimum, -1 fill), so OK sits left, Cancelar right,
		// and the middle column stretches.
		double[] cols = new double[] { -3, -1, -3 };
		double[] rows = new double[] { -1, -3 };

		TableLayout layout = new TableLayout(cols, rows);

		setLayout(layout);
	}

	private void placeComponents() {
		add(formandosScroll, new TableLayoutConstraints(0, 0, 2, 0));
		
		add(buttonOK, new TableLayoutConstraints(0, 1));
		add(buttonCancelar, new TableLayoutConstraints(2, 1));
	}
	
	private void setupComponents() {
		setTitle("Adicionar Formando(s)");
		buttonOK.setEnabled(false);
		formandosScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		formandosScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		formandosTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	private boolean load(){
		// True only for a non-null, non-empty list. A loading error is logged and counts as empty.
		boolean result = false;
		
		try {
			List<IDObject> formandos = cursosProvider.getAllFormandosIDObjectsNaoInscritos(curso);
			
			if (formandos != null && formandos.size() > 0){
				// The model is cleared before the new values are set.
				formandosModel.clearAll();
				formandosModel.setValues(formandos);
				
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e){
			ErrorLogger.logException(e);
			
			result = false;
		}
		
		return result;
	}
	
	private void setupListeners(){
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		
		buttonCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
		
		formandosTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips events fired while the selection is still being adjusted. OK is enabled
				// only when at least one row is selected.
				if (!e.getValueIsAdjusting()) {
					buttonOK.setEnabled(formandosTable.getSelectedRowCount() > 0);
				}
			}
		});
	}
	
	private void ok(){
		try {
			// Each selected row's ID is looked up again, and null records are skipped. For
			// example, rows 0 and 2 give two lookups and at most two entries. On an error, the
			// records collected so far are kept and the dialog still closes.
			int [] indexes = formandosTable.getSelectedRows();
			
			if (indexes != null && indexes.length > 0){
			}

			CurFormandosData formando;
			for (int i : indexes) {
				if (i > -1) {
					formando = cursosProvider.getFormandoByID(((IDObject)formandosModel.getRowAt(i)).getID());
					
					if (formando != null){
						formandos.add(formando);
					}
				}
			}
		} catch (Exception e){
			ErrorLogger.logException(e);
		}
		
		exit();
	}

	private void cancelAndExit() {
		// Cancel leaves the caller with an empty list.
		formandos.clear();
		exit();
	}

	private void exit() {
		setVisible(false);
	}

	public List<CurFormandosData> getFormandos() {
		return formandos;
	}
}
