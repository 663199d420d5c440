/*
 * A button whose label is the chosen entidade's name, or "..." when none is chosen. Clicking it
 * opens the modal EntidadesDialog and replaces the selection with whatever that dialog returns, so
 * cancelling the dialog clears an earlier choice.
 */
package com.renratra.module.cursos.entidades;

import com.renratra.module.cursos.data.CurHospitaisData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class EntidadeButton extends JButton {

	private static final long serialVersionUID = 1L;

	private static final String noSelection = "...";
	private CurHospitaisData entidade = null;
	
	public EntidadeButton() {
		setText(noSelection);
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectEntidade();
			}
		});
	}
	
	/**
	 * The dialog constructor blocks until the user closes it. Only then can its result be read and
	 * the dialog disposed.
	 */
	private void selectEntidade() {
		EntidadesDialog dialog = new EntidadesDialog();
		entidade = dialog.getEntidade();
		dialog.dispose();
		refresh();
	}
	
	public void setEntidade(CurHospitaisData hospital) {
		entidade = hospital;
		refresh();
	}

	public CurHospitaisData getEntidade() {
		return entidade;
	}
	
	/**
	 * Reads the "nome" value as a String, so a non-String value there throws ClassCastException.
	 */
	private void refresh() {
		if (entidade==null) setText(noSelection);
		else setText((String) entidade.get("nome"));
	}

}
