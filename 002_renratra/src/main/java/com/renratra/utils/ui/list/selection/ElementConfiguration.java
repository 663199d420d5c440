package com.renratra.utils.ui.list.selection;

/**
 * Describes an element as parallel arrays indexed by property. The length of names sets the count,
 * and dataTypes, lengths and mandatory are read at the same index. The getters return the stored
 * arrays themselves, so callers share them.
 */
public class ElementConfiguration {
	protected final String elementName;				// nome do elemento
	protected final String [] names; 				// nomes de cada propriedade
	protected final Class<?>[] dataTypes;				// tipos das propriedades
	protected final int [] lengths; 				// tamanhos das propriedades
	protected final boolean [] mandatory;			// obrigatório?
	/**
	 * Each entry is an index into names.
	 */
	protected final int [] mainPropertiesIndexes;	// índices das propriedades principais do objeto
	protected final Integer codeIndex;				// índice da propriedade correspondente ao código do objeto
	protected final Integer orderIndex;				// índice da propriedade correspondente à ordenação do objeto
	
	public ElementConfiguration (String elementName, String [] names, Class<?>[] dataTypes, int [] lengths, boolean [] mandatory, int [] mainPropertiesIndexes, Integer codeIndex, Integer orderIndex) {
		this.elementName = elementName;
		this.names = names;
		this.dataTypes = dataTypes;
		this.lengths = lengths;
		this.mandatory = mandatory;
		this.mainPropertiesIndexes = mainPropertiesIndexes;
		this.codeIndex = codeIndex;
		this.orderIndex = orderIndex;
	}
	
	public Class<?>[] getDataTypes() {
		return dataTypes;
	}
	
	public int[] getLengths() {
		return lengths;
	}
	
	public int[] getMainPropertiesIndexes() {
		return mainPropertiesIndexes;
	}
	
	public Integer getCodeIndex() {
		return codeIndex;
	}
	
	public Integer getOrderIndex() {
		return orderIndex;
	}
	
	public String[] getNames() {
		return names;
	}
	
	public String getElementName() {
		return elementName;
	}
	
	public boolean[] getMandatory() {
		return mandatory;
	}
}
