package com.renratra.utils.ui.panel;

/**
 * Estabelece 3 estados possíveis para um componente.
 */
public class TriStatePanel extends MultipleStatePanel {

	private static final long serialVersionUID = 1L;

	private static final String STR_YES = "Sim";

	private static final String STR_NO = "Não";

	private static final String STR_UNDEFINED = "Não Definido";

	private static final String VALUE_YES = "y";

	private static final String VALUE_NO = "n";

	private static final String VALUE_UNDEFINED = "u";

	/**
	 * Each pair is display text, then stored value. The row order matches YES, NO and UNDEFINED
	 * (0, 1, 2).
	 */
	private static final String[][] STATES = { { STR_YES, VALUE_YES },
			{ STR_NO, VALUE_NO }, { STR_UNDEFINED, VALUE_UNDEFINED } };

	public static final int YES = 0;

	public static final int NO = 1;

	public static final int UNDEFINED = 2;

	/**
	 * Chama super de MultipleStatePanel.
	 */
	public TriStatePanel(int position) {
		this(position, null);
	}

	/**
	 * Chama super de MultipleStatePanel.
	 */
	public TriStatePanel(int position, String label) {
		super(STATES, position, label, UNDEFINED);
	}
	
	/**
	 * Se não houver o campo como valor, o este assume VALUE_UNDEFINED.
	 */
	@Override
	public void fill(String value) {
		// null is loaded as "u", and save turns "u" back into null, so a missing value stays null.
		if (value == null)
			value = VALUE_UNDEFINED;
		super.fill(value);
	}

	/**
	 * Ao salvar, verifica-se se assume o espaço de UNDEFINED, se sim, retorna null.
	 * Se não, retorna o valor.
	 */
	@Override
	public String save() {
		String value = super.save();
		if (value.equals(VALUE_UNDEFINED))
			value = null;
		return value;
	}
}
