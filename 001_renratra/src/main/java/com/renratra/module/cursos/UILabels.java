/*
 * Replaceable holder of module texts: setLabels installs any instance, otherwise getLabels lazily
 * creates one with these defaults.
 */
package com.renratra.module.cursos;

public class UILabels {

	private static UILabels labels;
	protected UILabels() { }
	
	public static void setLabels(UILabels label) {
		labels = label;
	}
	
	public static UILabels getLabels() {
		if (labels == null) {
			labels = new UILabels();
		}
		return labels;
	}
	
	public String NOME_MODULO = "Gestão de Cursos";
	public String LOCAL_TRABALHO = "Local de Trabalho";
	
}
