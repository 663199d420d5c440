package com.renratra.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class A4PageComponent extends JComponent {

///////////////////////////////////////////

	private static final long serialVersionUID = 1L;

///////////////////////////////////////////

	public static final double DEFAULT_PAGE_RATIO = 1.5;
	public static final double DEFAULT_PAGE_SCALE = 0.80;
	public static final double DEFAULT_ORIGIN_SCALE = 5;
	public static final Color DEFAULT_BACKGROUND_COLOR = Color.gray;
	public static final Color DEFAULT_PAGE_COLOR = Color.white;
	public static final Color DEFAULT_AXIS_COLOR = Color.black;

///////////////////////////////////////////

	/**
	 * X origin of the x and y axis coordinate system
	 */
	private double iOriginX = 0;
	/**
	 * Y origin of the x and y axis coordinate system
	 */
	private double iOriginY = 0;

	private double iPageRatio = DEFAULT_PAGE_RATIO;

	private double iPageScale = DEFAULT_PAGE_SCALE;

	private double iOriginScale = DEFAULT_ORIGIN_SCALE;

	private Color iBackgroundColor = DEFAULT_BACKGROUND_COLOR;
	private Color iPageColor = DEFAULT_PAGE_COLOR;
	private Color iAxisColor = DEFAULT_AXIS_COLOR;

///////////////////////////////////////////

	public A4PageComponent() {
		super();
	} // public A4PageComponent() {

///////////////////////////////////////////

	@Override
	protected void paintComponent (Graphics g) {
		// Get the dimensions of the component
		Dimension size = this.getSize(null);
		// Calculate the dimension of the page
		if (size.getWidth()*iPageRatio>size.getHeight()) size.setSize(size.getHeight()/iPageRatio, size.getHeight());
		else size.setSize(size.getWidth(), size.getWidth()*iPageRatio);
		// Calculate offsets of shrinked size
		double sx = (size.getWidth()*(1-iPageScale)/2);
		double sy = (size.getHeight()*(1-iPageScale)/2);
		double px = (size.getWidth()*iPageScale);
		double py = (size.getHeight()*iPageScale);
		// Calculate X,Y origin of coordinate system
		double ox = sx+iOriginX*iOriginScale;
		double oy = sy+iOriginY*iOriginScale;
		// Draw the background rectangle
		g.setColor(iBackgroundColor);
		g.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());
		// Draw the internal rectange
		g.setColor(iPageColor);
		g.fillRect((int)sx, (int)sy, (int)px, (int)py);
		g.setColor(iAxisColor);
		// Draw the coordinate system
		g.drawLine((int)ox, 0, (int)ox, (int)size.getHeight());
		g.drawLine(0, (int)oy, (int)size.getWidth(), (int)oy);
	} // protected void paintComponent (Graphics g) {

///////////////////////////////////////////

	public void setOriginX(double originX) {
		iOriginX = originX;
		repaint();
	} // public void setOriginX(double originX) {

///////////////////////////////////////////

	public void setOriginY(double originY) {
		iOriginY = originY;
		repaint();
	} // public void setOriginY(double originY) {

///////////////////////////////////////////

	public void setOrigin(double originX,double originY) {
		iOriginX=originX;
		iOriginY=originY;
		repaint();
	} // public void setOrigin(double originX,double originY) {

///////////////////////////////////////////

} // public class A4PageComponent extends JComponent {
