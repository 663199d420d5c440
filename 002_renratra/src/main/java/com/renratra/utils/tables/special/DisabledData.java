package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

/**
 * Marks a cell value as disabled; the type is the only flag.
 */
public class DisabledData extends SpecialData{

	/**
	 * Construtor da classe
	 * @param data Object 
	 */
	public DisabledData(Object data) {
		super(data);
	}

}
