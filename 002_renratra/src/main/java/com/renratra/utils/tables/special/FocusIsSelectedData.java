package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

/**
 * Classe para guardar o facto de uma celula deve ser selecionada quando recebe o focus.
 */
public class FocusIsSelectedData extends SpecialData{

	/**
	 * Construtor da classe
	 * @param data Object 
	 */
	public FocusIsSelectedData(Object data) {
		// Adds no state; the wrapper type alone carries the meaning.
		super(data);
	}

}
