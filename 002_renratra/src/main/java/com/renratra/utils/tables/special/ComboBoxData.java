package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

import javax.swing.JComboBox;

/**
 * Classe para guardar uma JComboBox numa celula de uma tabela
 */
public class ComboBoxData extends SpecialData{

	private JComboBox iComboBox;
	
	/**
	 * Construtor da classe
	 * @param data Object 
	 * @param comboBox JComboBox 
	 */
	public ComboBoxData(Object data, JComboBox comboBox) {
		super(data);
		// The combo box is kept by reference. Cells given the same instance share its selection.
		iComboBox = comboBox;
	}

	/**
	 * Devolve a JComboBox guarda por esta classe 
	 * @return JComboBox
	 */
	public JComboBox getComboBox(){
		return iComboBox;
	}
}
