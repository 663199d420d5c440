package com.renratra.utils.ui.list.selection;

import com.renratra.utils.tables.ColumnizedMappable;

/**
 * Source of elements for the selection dialogs. If saveElement returns null, the creator dialog
 * treats the save as not done. If getElementById returns null, the selection component shows the
 * "<E:id>" placeholder and logs it.
 */
public interface ElementProviderInterface {
	/**
	 * Read once when the creator dialog or selection component is built. Changes made afterwards
	 * are not picked up.
	 */
	public ElementConfiguration getElementConfiguration();
	
	public boolean canCreate();
	
	/**
	 * guarda um elemento com os dados indicados
	 * @param data dados do elemento
	 * @return identificador do elemento criado
	 * @throws Exception em caso de erro 
	 */
	public Integer saveElement (Object [] data) throws Exception;
	
	/**
	 * Indicação de se é permitido eliminar um elemento
	 * @return indicação de se é permitido eliminar um elemento
	 */
	public boolean canDelete();
	
	/**
	 * Indicação de se é necessário pedir confirmação ao utilizador antes de eliminar o objeto
	 * @return indicação de se é necessário pedir confirmação ao utilizador antes de eliminar o objeto
	 */
	public boolean askForDeleteConfirmation ();
	
	/**
	 * elimina o elemento com o identificador indicado
	 * @param id identificador do elemento
	 * @throws Exception em caso de erro
	 */
	public void deleteElementById (Integer id) throws Exception;
	
	/**
	 * Obtém todos os elementos existentes
	 * @return lista de elementos
	 * @throws Exception em caso de erro 
	 */
	public ColumnizedMappable [] getAllElements () throws Exception;
	
	/**
	 * Obtém o elemento com o identificador indicado
	 * @param id identificador do elemento
	 * @return elemento
	 * @throws Exception em caso de erro
	 */
	public ColumnizedMappable getElementById (Integer id) throws Exception;
}
