/*
 * Simple node for the hierarchical search test: a description shown through toString, a type code
 * from the four constants, and a flag telling the panel whether the node has children; the type
 * also picks the icon resource used by TestCellRenderer.
 */
package com.renratra.utils.ui.search.hierarchical.test;

import com.renratra.utils.ui.search.hierarchical.HierarchicalElementInterface;

public class TestElement implements HierarchicalElementInterface {

	public static final int	TIPO_GRUPO		= 0;
	public static final int TIPO_PRINCIPIO_ACTIVO	= 1;
	public static final int TIPO_MEDICAMENTO	= 2;
	public static final int TIPO_EMBALAGEM		= 3;

	protected String			desc;
	protected int				type;
	protected boolean			hasSubElements;

	public TestElement(String desc, int type, boolean hasSubElements) {
		this.desc = desc;
		this.type = type;
		this.hasSubElements = hasSubElements;
	}

	/**
	 * Any type outside 0..3 gets null, which TestCellRenderer caches as no icon.
	 */
	public static String getIconPathForType(int type) {
		switch (type) {
		case TIPO_GRUPO:
			return "receitas/grupo.jpg";
		case TIPO_PRINCIPIO_ACTIVO:
			return "receitas/principio_activo.jpg";
		case TIPO_MEDICAMENTO:
			return "receitas/medicamento.jpg";
		case TIPO_EMBALAGEM:
			return "receitas/embalagem.jpg";
		default:
			return null;
		}
	}

	/**
	 * Elements carry no identifier, so this is always null.
	 */
	public Integer getID() {
		return null;
	}

	public String toString() {
		return desc;
	}
	
	public boolean hasSubElements() {
		return this.hasSubElements;
	}

	public int getType() {
		return type;
	}
}
