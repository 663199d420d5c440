/*
 * Wraps a table cell value, held by SpecialData, together with a background Color.
 */
package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

import java.awt.Color;

public class ColorBackgroundData extends SpecialData{

	private Color iColor;
	
	public ColorBackgroundData(Object data, Color color){
		super(data);
		iColor = color;
	}

	public Color getColor(){
		return iColor;
	}
	
	/**
	 * Matches any ColorBackgroundData holding an equal color; the wrapped cell values are never
	 * compared.
	 */
	public boolean equals(Object obj){
		if(obj instanceof ColorBackgroundData && 
		   ((ColorBackgroundData)obj).iColor.equals(iColor))
			return true;
		
		return false;
	}
}
