/*
 * Wraps a menu container supplied by the caller in a BorderLayout panel, where it fills the
 * centre, and keeps a reference to the owning inner frame. That frame places the bar above its
 * contents.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.swing.panel.EvoPanel;

import java.awt.BorderLayout;
import java.awt.Container;

public class EvoInnerFrameMenuBar extends EvoPanel {

	private static final long serialVersionUID = 1L;

	private final EvoInnerFrame innerFrame;
	private final Container menu;

	public EvoInnerFrameMenuBar(EvoInnerFrame innerFrame, Container menu) {
		super();
		this.innerFrame = innerFrame;
		this.menu = menu;
		setupLayout();
		setupListeners();
	}

	private void setupLayout() {
		setLayout(new BorderLayout(0, 0));
		add(this.menu, BorderLayout.CENTER);
	}

	private void setupListeners() {
	}

	public EvoInnerFrame getInnerFrame() {
		return innerFrame;
	}

	public Container getMenu() {
		return menu;
	}
}
