/*
 * A modal dialog for adding one or more formadores from the full list. Rows come from
 * getAllFormadoresColumnized into an EvoTable. On OK, each selected row's ID is looked up with
 * getFormadorByID and the records found are appended to formadores. The constructor blocks until
 * the dialog is hidden, after which getFormadores returns that list; cancelling empties it. The
 * list is created at construction and never reassigned, so callers never receive null.
 */
package com.renratra.module.cursos.formadores;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurFormadoresData;
import com.renratra.swing.table.EvoTable;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedIDObject;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class FormadoresChooserDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");

	private final VectorTableModel<ColumnizedIDObject> modelFormadores = new VectorTableModel<ColumnizedIDObject>(new String[] { "Nome" });
	private final EvoTable<ColumnizedIDObject> tableFormadores = new EvoTable<ColumnizedIDObject>(modelFormadores, false, true);
	private final JScrollPane formadoresScroll = new JScrollPane(tableFormadores);
	
	private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
	
	/**
	 * The result list. It starts empty and is filled only by ok.
	 */
	private List<CurFormadoresData> formadores = new LinkedList<CurFormadoresData>();
	
	public FormadoresChooserDialog() {
		setupLayout();
		setupComponents();
		placeComponents();
		load();
		setupListeners();
		
		pack();
		setLocationRelativeTo(null);
		setModal(true);
		setVisible(true);
	}
	
	private void setupLayout() {
		// -3 is MINIMUM and -1 is FILL, so the middle column takes the spare width, keeping OK at
		// the left and Cancelar at the right.
		double[] cols = { 
				-3,-1,-3
		};
		double[] rows = { 
				-1,-3
		};
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}

	private void placeComponents() {
		add(formadoresScroll,  new TableLayoutConstraints(0, 0, 2, 0));
		
		add(buttonOK,  new TableLayoutConstraints(0, 1));
		add(buttonCancelar,  new TableLayoutConstraints(2, 1));
	}

	private void setupComponents() {
		setTitle("Adicionar Formador(es)");
		formadoresScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		formadoresScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}

	private void load() {
		try {
			// A loading failure is only logged, and the dialog still opens.
			tableFormadores.setValues(cursosProvider.getAllFormadoresColumnized());
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	private void setupListeners() {
		buttonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});

		buttonCancelar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
	}

	
	private void ok() {
		try {
			List<ColumnizedIDObject> selectedFormadores = tableFormadores.getSelectedRows();
			for (ColumnizedIDObject selectedFormador:selectedFormadores) {
				CurFormadoresData formador = cursosProvider.getFormadorByID(selectedFormador.getID());
				// IDs with no record are skipped. If a lookup throws, records already added stay
				// and the remaining rows are skipped. For example, with three rows selected and
				// the second lookup failing, only the first is returned. The dialog closes either
				// way.
				if (formador!=null) formadores.add(formador);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		exit();
	}
	
	private void cancelAndExit() {
		// Guarantees that cancelling returns an empty list.
		formadores.clear();
		exit();
	}
	
	private void exit() {
		setVisible(false);
	}
	
	/**
	 * Returns the dialog's own list rather than a copy.
	 */
	public List<CurFormadoresData> getFormadores() {
		return formadores;
	}

}
