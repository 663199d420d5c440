package com.renratra.swing.frame.masterframe;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Gradient panel can be placed behind components as a background for title.
 * 
 * Gradient is from <code>from</code> to <code>to</code> and is placed either bottom
 * to top or top to bottom. 
 * 
 */
public class GradientPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
	 * Background of alarm icon and text
	 */
	private Color to = new JPanel().getBackground();
	/**
	 * Gradient color.
	 */
	private Color from = new Color(154, 173, 195);
	
	/**
	 * Gradient paint; not used, the paint is created on each repaint.
	 */
	private final GradientPaint gradient;
	
	/**
	 * When true, paints from <code>from</code> at the bottom to <code>to</code> at the top,
	 * otherwise the other way round.
	 */
	private final boolean fromLeft;
	
	public GradientPanel(boolean fromLeft) {
		this.fromLeft = fromLeft;
		gradient = null;
		// Not opaque, so super.paintComponent does not fill the background over the gradient
		// painted just before it.
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		// The gradient runs vertically along the horizontal centre. With fromLeft true, "from" is
		// at the bottom edge and "to" is at the top. With fromLeft false they swap.
		g2d.setPaint(new GradientPaint(getWidth()/ 2, getHeight(), (fromLeft ? from: to),
			getWidth() / 2, 0, (fromLeft ? to : from), false));
		g2d.fillRect(0, 0, getWidth(), getHeight());
		// Called after the fill. Because the panel is not opaque, this paints no background over
		// the gradient.
		super.paintComponent(g);
	}
	
	
	
}
