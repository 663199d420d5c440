package com.renratra.utils.ui.editor;

import com.renratra.utils.data.IDObject;

/**
 * Data source for ListEditorDialog. Load errors abort construction. Save and delete errors are
 * shown in a dialog.
 */
public interface ListEditorProvider {
	
	/** 
	 * Ao usar as labels é preciso que o toString() do 'IDObject' retorne a chave
	 * que se pretende que seja mostrada.
	 * 
	 * @see IDObject
	 */
	public IDObject[] loadObjects() throws Exception;
	/**
	 * 
	 * @param id Id a atribuir ao objecto. É 'null' quando se quer guardar um novo objecto.
	 * @param value Valor a guardar
	 * @return "id" do objecto guardado
	 */
	public Integer saveObject(Integer id, String value) throws Exception;
	
	/**
	 * 
	 * @param id Id do objecto a apagar
	 */
	public void deleteObject(Integer id) throws Exception;
}
