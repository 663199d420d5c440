package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

/**
 * Classe para mostrar a informacao a cinzento
 */
public class DimmedData extends SpecialData{

	/**
	 * Construtor da classe
	 * @param data Object 
	 */
	public DimmedData(Object data) {
		// Adds no state; the wrapper type alone carries the meaning.
		super(data);
	}

}
