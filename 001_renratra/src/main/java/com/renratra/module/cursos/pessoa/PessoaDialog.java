/*
 * Shows PessoaDataPanel in an editable modal dialog with Guardar and Cancelar buttons, for
 * creating or editing one person. Because the dialog is made modal before setVisible(true), the
 * constructor returns only after a button hides it. The caller then reads getPessoa(), which holds
 * the saved person after Guardar and null after Cancelar, and can fetch documents through
 * getDocumentos or saveDocumentos.
 */
package com.renratra.module.cursos.pessoa;

import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class PessoaDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;

	//Componentes
	private final JButton				buttonGuardar	= new JButton("Guardar");

	private final JButton				buttonCancelar	= new JButton("Cancelar");

	//Painel de dados de uma pessoa
	private final PessoaDataPanel	panel;
	
	private PessoaInterface pessoa;

	/**
	 * A null person gives the "Criar nova pessoa" title, and the panel then builds a new person on
	 * save.
	 */
	public PessoaDialog(PessoaInterface pessoa) throws Exception {
		this.pessoa = pessoa;
		this.panel = new PessoaDataPanel(pessoa, null);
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
		double[] cols = { TableLayout.FILL, TableLayout.MINIMUM, TableLayout.MINIMUM };
		double[] rows = { TableLayout.FILL, TableLayout.MINIMUM };
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
	}
	
	private void placeComponents(){
		// The data panel spans all three columns of the first row, and the buttons sit in the two
		// minimum-width columns at the bottom right.
		add(panel, new TableLayoutConstraints(0,0,2,0));
		add(buttonGuardar, new TableLayoutConstraints(1,1));
		add(buttonCancelar, new TableLayoutConstraints(2,1));
	}

	private void setupComponents(){
		setTitle(pessoa == null ? "Criar nova pessoa" : "Alterar pessoa");
	}
	
	private void setupListeners(){
		buttonGuardar.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				saveAndExit();
			}
			
		});
		buttonCancelar.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
			
		});
	}
	
	public PessoaDocumentoInterface[] getDocumentos(){
		return panel.getDocumentos();
	}
	
	private void saveAndExit(){
		pessoa = panel.save();
		exit();
	}
	
	private void cancelAndExit(){
		// Setting the person to null is how callers tell a cancel from a save.
		pessoa = null;
		exit();
	}
	
	private void exit(){
		setVisible(false);
	}
	
	public PessoaInterface getPessoa(){
		return pessoa;
	}
	
	public PessoaDocumentoInterface[] saveDocumentos(){
		return panel.saveDocumentos();
	}
}
