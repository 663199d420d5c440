/*
 * Declares an empty panel type with no behaviour of its own.
 */
package com.renratra.swing.panel;

import javax.swing.JPanel;

public class StatusBar extends JPanel{

	private static final long serialVersionUID = 1L;


}
