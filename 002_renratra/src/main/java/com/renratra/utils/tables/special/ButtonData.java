package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

/**
 * Marks a cell value as a button. It adds no state beyond SpecialData.
 */
public class ButtonData extends SpecialData{

	/**
	 * Construtor da classe
	 * @param data Object 
	 */
	public ButtonData(Object data) {
		super(data);
	}

}
