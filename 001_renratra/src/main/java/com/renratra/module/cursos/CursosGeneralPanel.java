/*
 * Abstract panel base whose subclasses must supply a refresh method.
 */
package com.renratra.module.cursos;

import javax.swing.JPanel;

public abstract class CursosGeneralPanel extends JPanel {

	
	private static final long serialVersionUID = 1L;

	public abstract void refresh();
	
}
