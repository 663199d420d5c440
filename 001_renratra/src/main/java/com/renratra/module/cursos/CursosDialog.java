/*
 * Modal dialog that creates or edits a course through a CursoDataPanel filled from the given
 * course, where null means a new course. The constructor builds everything and then shows itself,
 * and because it is modal, setVisible(true) blocks until a button hides it. getCurso can therefore
 * be called right after construction: it returns the saved course after Guardar and null after
 * Cancelar. Closing the window by other means leaves the course that was passed in.
 */
package com.renratra.module.cursos;

import com.renratra.module.cursos.data.CurCursosData;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class CursosDialog extends JDialog {

	
	private static final long serialVersionUID = 1L;
	private final JButton 				buttonGuardar		= new JButton("Guardar");
	private final JButton 				buttonCancelar		= new JButton("Cancelar");
	private final CursoDataPanel 		panel;
	private CurCursosData curso;
	
	public CursosDialog(CurCursosData curso) {
		super();
		this.curso = curso;
		panel = new CursoDataPanel();
		panel.fill(curso);
		panel.setEnabled(true);
		setupLayout();
		setupComponents();
		placeComponents();
		setupListeners();
		pack();
		setLocationRelativeTo(null);
		// setModal must come before setVisible so that the constructor blocks until the dialog
		// closes.
		setModal(true);
		setVisible(true);
	}

	private void setupLayout() {
		double[] cols = {TableLayout.FILL, TableLayout.MINIMUM, TableLayout.MINIMUM};
		double[] rows = {TableLayout.FILL, TableLayout.MINIMUM};
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}

	private void placeComponents() {
		// The data panel spans all three columns. The buttons fill the two MINIMUM columns of the
		// bottom row, so they sit at the right.
		add(panel, new TableLayoutConstraints(0, 0, 2, 0));
		add(buttonGuardar, new TableLayoutConstraints(1, 1));
		add(buttonCancelar, new TableLayoutConstraints(2, 1));
	}

	private void setupComponents() {
		setTitle((curso == null) ? "Criar novo curso" : "Alterar curso");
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
		// Holds whatever panel.save() returns, which is the value getCurso reports afterwards.
		curso = panel.save();
		exit();
	}
	private void cancelAndExit() {
		curso = null;
		exit();
	}
	private void exit() {
		setVisible(false);
	}
	public CurCursosData getCurso() {
		return curso;
	}

}
