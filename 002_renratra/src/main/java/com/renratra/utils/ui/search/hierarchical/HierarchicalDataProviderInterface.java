/*
 * Looks up hierarchy elements under a package key: a whole level, the sub or super levels of an
 * element, its parent element, or elements matching a filter text.
 */
package com.renratra.utils.ui.search.hierarchical;

public interface HierarchicalDataProviderInterface<KeyClass, ValueClass extends HierarchicalElementInterface>{
	
	public ValueClass[] getFullElementLevel(KeyClass packageID, ValueClass topElement) throws Exception;
	public ValueClass[] getSubLevelData(KeyClass packageID, ValueClass topElement) throws Exception;
	public ValueClass[] getSuperLevelData(KeyClass packageID, ValueClass topElement) throws Exception;
	public ValueClass getSuperElement(KeyClass packageID, ValueClass topElement) throws Exception;
	public ValueClass[] getFilteredData(KeyClass packageID, String filter) throws Exception;
	
}
