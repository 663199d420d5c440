package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

import java.awt.Component;

public class RendererComponentData extends SpecialData{

	/**
	 * Construtor da classe
	 * @param c Component 
	 */
	public RendererComponentData(Component c){
		// The component itself is the wrapped value; no separate data is kept.
		super(c);
	}
	
}
