/*
 * A button that shows the chosen sub-region's description, or "..." when there is none. Clicking
 * it opens a modal SubRegiaoDialog and keeps whatever that dialog returns. setSubRegiao sets the
 * value from code, and getSubRegiao reads it back.
 */
package com.renratra.module.cursos.subregiao;

import com.renratra.genericpeople.EntidadeInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SubRegiaoButton extends JButton{
private static final long serialVersionUID = 1L;
private final static String noSelection = "...";

	private EntidadeInterface subRegiao = null;

	public SubRegiaoButton(){
		super();
		setText(noSelection);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectSubRegiao();
			}
		});
	}
	
	/**
	 * The dialog's constructor shows it modally, so it blocks here until the user closes it.
	 * Cancelling returns null, so a cancelled pick clears any earlier selection.
	 */
	private void selectSubRegiao(){
		SubRegiaoDialog dialog = new SubRegiaoDialog();
		subRegiao = dialog.getSubRegiao();
		dialog.dispose();
		refresh();
	}
	
	public void setSubRegiao(EntidadeInterface subRegiao){
		this.subRegiao = subRegiao;
		refresh();
	}
	
	public EntidadeInterface getSubRegiao(){
		return subRegiao;
	}
	
	private void refresh(){
		setText(subRegiao == null ? noSelection : subRegiao.getDescricao());
	}



}
