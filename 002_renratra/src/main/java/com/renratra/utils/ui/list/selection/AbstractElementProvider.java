/*
 * Base for element providers. It keeps the element configuration and the create, delete and
 * delete-confirmation flags given at construction and returns them unchanged. Loading, saving and
 * deleting elements is left to subclasses.
 */
package com.renratra.utils.ui.list.selection;

import com.renratra.utils.tables.ColumnizedMappable;

public abstract class AbstractElementProvider implements ElementProviderInterface {
	protected final ElementConfiguration configuration;
	protected final boolean canCreate;
	protected final boolean canDelete;
	protected final boolean askForDeleteConfirmation;
	
	public AbstractElementProvider (ElementConfiguration configuration, boolean canCreate, boolean canDelete, boolean askForDeleteConfirmation) {
		this.configuration = configuration;
		this.canCreate = canCreate;
		this.canDelete = canDelete;
		this.askForDeleteConfirmation = askForDeleteConfirmation;
	}

	public boolean askForDeleteConfirmation() {
		return this.askForDeleteConfirmation;
	}
	
	public boolean canCreate() {
		return canCreate;
	}
	
	public boolean canDelete() {
		return canDelete;
	}
	
	public ElementConfiguration getElementConfiguration() {
		return configuration;
	}
	
	public abstract void deleteElementById(Integer id) throws Exception;

	public abstract ColumnizedMappable [] getAllElements() throws Exception;
	
	public abstract ColumnizedMappable getElementById(Integer id) throws Exception;
	
	/**
	 * Returns the new element's id. ElementCreatorDialog treats a null result as "not saved" and
	 * keeps its form open.
	 */
	public abstract Integer saveElement(Object [] data) throws Exception;

}
