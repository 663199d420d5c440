/*
 * A modal dialog that wraps FormadorDataPanel to create a formador (when passed null) or edit one.
 * The constructor blocks until the dialog is hidden, and getFormador then returns the saved
 * record, or null after cancelling. Guardar closes the dialog only when the pessoa data is valid;
 * otherwise the dialog stays open.
 */
package com.renratra.module.cursos.formadores;

import com.renratra.module.cursos.data.CurFormadoresData;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class FormadorDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private final JButton buttonGuardar = new JButton("Guardar");
	private final JButton buttonCancelar = new JButton("Cancelar");
	private final FormadorDataPanel panel;
	
	private CurFormadoresData formador = null;
	
	public FormadorDialog(CurFormadoresData formador) throws Exception {
		this.formador = formador;
		panel = new FormadorDataPanel(this.formador);
		// The panel starts disabled, so it is enabled here to allow editing.
		panel.setEnabled(true);
		setupLayout();
		setupComponents();
		placeComponents();
		setupListeners();

		pack();
		setLocationRelativeTo(null);
		setModal(true);
		setVisible(true);
	}
	
	private void setupLayout() {
		// -1 is FILL and -3 is MINIMUM, so the first column absorbs spare width and pushes both
		// buttons to the right.
		double[] cols = { 
				-1,-3,-3
		};
		double[] rows = { 
				-1,-3
		};
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}

	private void placeComponents() {
		add(panel,  new TableLayoutConstraints(0, 0, 2, 0));
		
		add(buttonGuardar,  new TableLayoutConstraints(1, 1));
		add(buttonCancelar,  new TableLayoutConstraints(2, 1));
	}

	private void setupComponents() {
		setTitle((formador==null ? "Criar novo" : "Alterar") + " formador");
	}
	
	private void setupListeners() {
		buttonGuardar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveAndExit();
			}
		});

		buttonCancelar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
	}
	
	private void saveAndExit() {
		if (panel.isFormadorValid()) {
			// save can return null, either on an error it has already reported or when the pessoa
			// panel yields nothing. The dialog still closes, so the caller receives null.
			formador = panel.save();
			exit();
		}
	}
	
	private void cancelAndExit() {
		formador = null;
		exit();
	}
	
	/**
	 * Only hides the dialog to unblock the constructor; nothing here disposes it.
	 */
	private void exit() {
		setVisible(false);
	}
	
	public CurFormadoresData getFormador() {
		return formador;
	}

}
