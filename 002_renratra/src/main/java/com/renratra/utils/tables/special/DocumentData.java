/*
 * Pairs a table cell value, held by SpecialData, with a Swing text Document returned by
 * getDocument.
 */
package com.renratra.utils.tables.special;

import com.renratra.utils.tables.SpecialData;

import javax.swing.text.Document;

public class DocumentData extends SpecialData{

	private Document iDocument;

	public DocumentData(Object data, Document document){
		super(data);
		iDocument = document;
	}

	public Document getDocument(){
		return iDocument;
	}
	
}
