/*
 * A modal dialog that wraps an editable FormandoDataPanel with Guardar and Cancelar buttons. The
 * constructor shows the dialog itself, so the caller reads getFormando afterwards.
 */
package com.renratra.module.cursos.formandos;

import com.renratra.module.cursos.data.CurFormandosData;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class FormandoDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JButton buttonGuardar = new JButton("Guardar");
	private final JButton buttonCancelar = new JButton("Cancelar");

	private final FormandoDataPanel panel;

	private CurFormandosData formando;

	public FormandoDialog(CurFormandosData formando) throws Exception {
		super();

		this.formando = formando;

		panel = new FormandoDataPanel(formando, null);
		panel.setEditable(true);

		setupLayout();
		setupComponents();
		placeComponents();
		setupListeners();

		pack();

		setLocationRelativeTo(null);

		// Modal is set before setVisible(true), so the constructor returns only once the dialog
		// has been hidden again.
		setModal(true);

		setVisible(true);
	}

	private void setupLayout() {
		double[] cols = new double[] { -1, -3, -3 };
		double[] rows = new double[] { -1, -3 };

		TableLayout layout = new TableLayout(cols, rows);

		setLayout(layout);
	}

	private void placeComponents() {
		add(panel, new TableLayoutConstraints(0, 0, 2, 0));

		add(buttonGuardar, new TableLayoutConstraints(1, 1));
		add(buttonCancelar, new TableLayoutConstraints(2, 1));
	}

	private void setupComponents() {
		setTitle(formando == null ? "Criar novo Formando" : "Alterar formando");
	}

	private void setupListeners() {
		buttonGuardar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAndExit();
			}
		});

		buttonCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
	}

	private void saveAndExit() {
		// An invalid form keeps the dialog open. A valid one closes it, even if getFormando
		// returns null after a failed save.
		if (panel.isFormandoValid()) {
			formando = panel.getFormando();
			exit();
		}
	}

	private void cancelAndExit() {
		// The caller can tell a cancel apart by a null result.
		formando = null;
		exit();
	}

	private void exit() {
		setVisible(false);
	}

	public CurFormandosData getFormando() {
		return formando;
	}

}
