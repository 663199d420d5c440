/*
 * A toggle button that stands for one inner frame. It holds a control popup menu for that frame
 * and a popup that acts as an HTML tooltip with the frame's name and description. highlight
 * changes the margins, the icon size and the tooltip's visibility together, and paintComponent
 * draws the button at half opacity while it is not highlighted.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.ui.icon.EvoIcon;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class EvoFrameControlButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	private static final int MARGIN_MIN = 4;

	private static final int MARGIN_MAX = 7;
	
	private static final Insets INSETS_MIN = new Insets(MARGIN_MIN, MARGIN_MIN, MARGIN_MIN, MARGIN_MIN);
	
	private static final Insets INSETS_MAX = new Insets(MARGIN_MAX, MARGIN_MAX, MARGIN_MAX, MARGIN_MAX);
	
	private final EvoControlButtonMenu popupMenu;

	private final JPopupMenu tooltip;

	private final JLabel label;
	
	private final EvoIcon icon;
	
	/**
	 * Set only by highlight; paintComponent reads it to choose full or half opacity.
	 */
	private boolean hl;
	
	public EvoFrameControlButton(EvoInnerFrame innerFrame, String name, String description, EvoIcon icon) {
		this.tooltip = new JPopupMenu();
		this.label = new JLabel();
		this.icon = icon;
		this.label.setFont(this.label.getFont().deriveFont(Font.PLAIN));
		// The HTML puts the bold name, a horizontal rule and the description in one label.
		this.label.setText("<html><b>" + name + "</b><br><hr>" + description + "</html>");
		// The tooltip show or hide that this triggers is queued with invokeLater, so it does not
		// run inline during construction.
		this.highlight(false);
		this.popupMenu = new EvoControlButtonMenu(innerFrame, description, null);
		tooltip.removeAll();
		tooltip.setLayout(new BorderLayout());
		tooltip.add(this.label, BorderLayout.CENTER);
	}
	
	protected void showPopup() {
		// A negative y equal to the menu's preferred height places the popup directly above the
		// button; for example, a menu 48 pixels tall opens at y = -48.
		this.showPopupMenu(this, 0, -this.popupMenu.getSize().height);
	}
	
	protected void showPopupMenu(Component comp, int x, int y) {
		popupMenu.show(comp, x, y);
	}
	
	protected void highlight(boolean hl) {
		this.hl = hl;
		this.setMargin(hl ? INSETS_MAX : INSETS_MIN);
		// Highlighted buttons get the LARGE icon and 7-pixel margins, others get MEDIUM and 4
		// pixels. A null EvoIcon leaves the button with no icon.
		this.setIcon(this.icon == null ? null : hl ? this.icon.getIcon(EvoIcon.EvoIconSize.LARGE) : this.icon.getIcon(EvoIcon.EvoIconSize.MEDIUM));
		if (hl) {
			// The tooltip opens above the button, offset by its own preferred height. Both showing
			// and hiding are deferred to the event thread so they run after the current event is
			// handled.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tooltip.show(EvoFrameControlButton.this, 0, -tooltip.getPreferredSize().height);
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tooltip.setVisible(false);
				}
			});
		}
	}

	protected boolean isMenuShowing() {
		return this.popupMenu.getPopupMenu().isShowing();
	}
	
	protected JPopupMenu getPopupMenu() {
		return this.popupMenu.getPopupMenu();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		if (!this.hl) {
			Graphics2D g2d = (Graphics2D)g;
			Composite oldComp = g2d.getComposite();
			// SRC_OVER at alpha 0.5 halves the opacity of everything super paints. The previous
			// composite is put back afterwards, so later drawing with the same Graphics is
			// unaffected.
			Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
			g2d.setComposite(alphaComp);
			super.paintComponent(g);
			g2d.setComposite(oldComp);
		} else {
			super.paintComponent(g);
		}
	}
	
}
