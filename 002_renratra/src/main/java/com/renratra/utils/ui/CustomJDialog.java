/*
 * Dialog with constructors for window or frame owners and two placement helpers: centring on the
 * whole screen, or relative to the owner.
 */
package com.renratra.utils.ui;

import com.renratra.swing.dialog.EvoDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

public class CustomJDialog extends EvoDialog {

	private static final long serialVersionUID = 1L;

	public CustomJDialog(Window window, boolean modal) {
		super(window);
		setModal(modal);
	}

	public CustomJDialog(Frame frame, boolean modal) {
		super(frame, modal);
	}

	public CustomJDialog() {
		super();
	}

	public void center() {
		center(new Point(0, 0), Toolkit.getDefaultToolkit().getScreenSize());
	}

	public void centerSuper() {
		setLocationRelativeTo(getOwner());
	}

	private void center(Point location, Dimension d) {
		Dimension size = getSize();
		// The cast applies to the difference before integer division. Example: a 1920x1080 screen
		// and a 400x300 dialog give (760, 390). The dialog should already be sized, or its corner
		// lands at the centre.
		setLocation(
				(int) (d.getWidth() - size.getWidth()) / 2 + location.x,
				(int) (d.getHeight() - size.getHeight()) / 2 + location.y);
	}

}
