package com.renratra.utils.ui.panel;

/**
 * Reage a alterações efetuadas em um componente.
 */
public abstract class VisibilityListener {

	/**
	 * Chamado quando o componente fica visível.
	 */
	public abstract void onShowComponent();

}
