/*
 * A button for choosing a CurArsData: a click opens an ARSDialog, takes its result, disposes it
 * and shows the chosen name, or "..." when nothing is chosen.
 */
package com.renratra.module.cursos.ars;

import com.renratra.module.cursos.data.CurArsData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ARSButton
	extends JButton {

	private static final long serialVersionUID = 1L;
	
	private static final String noSelection = "...";
	
	private CurArsData ars = null;
	
	public ARSButton() {
		super();
		setText("...");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectARS();
			}
		});
	}
	
	private void selectARS() {
		ARSDialog dialog = new ARSDialog();
		// The dialog is modal, so this blocks until it is hidden, and a cancel yields null, which
		// clears any earlier choice.
		dialog.setVisible(true);
		ars = dialog.getARS();
		dialog.dispose();
		refresh();
	}
	
	public void setARS(CurArsData ars) {
		this.ars = ars;
		refresh();
	}
	
	public CurArsData getARS() {
		return this.ars;
	}
	
	private void refresh() {
		setText(ars == null ? noSelection : ars.getNome());
	}
	
}
