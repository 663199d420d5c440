package com.renratra.utils.ui.panel;

/**
 * Listener para ser informado quando muda o radio button selecionado. 
 */
public interface RadioButtonSelectionChangedListener {
	/**
	 * @param id - id do objeto selecionado.
	 */
    public void selectionChanged(Integer id);
}
