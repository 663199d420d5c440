/*
 * A Swing panel that is also a ControllableComponent of Object values, leaving that interface's
 * methods to subclasses.
 */
package com.renratra.utils.ui.panel;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JPanel;

public abstract class ControllablePanel extends JPanel implements ControllableComponent<Object> {

	private static final long serialVersionUID = 1L;

}
