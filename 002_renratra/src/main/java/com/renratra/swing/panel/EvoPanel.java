/*
 * Panel base that adds an optional titled border, an optional faint watermark icon and helpers
 * that reach the enclosing window. label and drawLabel decide the border through updateLabel;
 * icon, drawIcon, iconSize, drawMargin and iconOpacity decide the watermark painted in
 * paintComponent. ask, say and runAsynchronously climb the component tree to an EvoFrame, with say
 * also trying an EvoDialog. When no such parent exists, say and runAsynchronously fall back to
 * local behaviour and log it.
 */
package com.renratra.swing.panel;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.ui.component.panel.EvoPanelInterface;
import com.renratra.ui.component.window.EvoWindowInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EvoPanel extends JPanel implements EvoPanelInterface{
	
	private static final long serialVersionUID = 1L;
	
	public static final int DRAW_ICON_BOTTOM_RIGHT = 0;
	
	/**
	 * Alpha used for the watermark: 0 is invisible and 1 is fully opaque.
	 */
	private float iconOpacity = .30f;
	
	private boolean drawLabel = true;
	
	private EvoIcon icon = null;
	/**
	 * Null means no watermark; otherwise it holds the placement chosen through setDrawIcon.
	 */
	private Integer drawIcon = null;
	private EvoIcon.EvoIconSize iconSize = null;
	private String label = null;
	private String details = null;
	
	private int drawMargin = 0;

	public EvoPanel() {
		super();
	}

	public EvoPanel(String label){
		super();
		setLabel(label);
	}
	
	public EvoPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public EvoPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public EvoPanel(LayoutManager layout) {
		super(layout);
	}
	
	public void setDetails(String details){
		this.details = details;
	}
	
	public String getDetails(){
		return details;
	}
	
	public void setIconOpacity(float iconOpacity){
		this.iconOpacity = iconOpacity;
	}
	
	public boolean ask(String what){
		return ask("Confirmação", what);
	}
	
	public boolean ask(String title, String what){
		// 0 is JOptionPane.YES_OPTION, so both No and closing the dialog return false. The dialog
		// icon comes from getIcon, which needs this panel's icon to be set or an enclosing
		// EvoWindowInterface.
		return 0 == JOptionPane.showConfirmDialog(
				EvoFrame.findParentEvoFrame(this), 
				what, 
				title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				getIcon().getIcon(EvoIcon.EvoIconSize.MEDIUM));
	}
	
	public static Window findParentWindow(Component from){
		// Walks up getParent until it meets a Window; returns null if the chain ends first.
		return from == null ? null : from instanceof Window ? (Window) from : findParentWindow(from.getParent());
	}
	
	/**
	 * Without an EvoFrame ancestor the task runs at once on the calling thread, after logging that
	 * fact.
	 */
	public void runAsynchronously(Runnable toRun, JComponent progress){
		EvoFrame frame = EvoFrame.findParentEvoFrame(this);
		if (frame != null){
			frame.runAsynchronously(null, toRun, progress);
		}else{
			ErrorLogger.logException(new Exception("Could not find an EvoFrame as parent, running synchronously"));
			toRun.run();
		}
	}
	
	@Override
	public void runAsynchronously(Runnable toRun){
		EvoFrame frame = EvoFrame.findParentEvoFrame(this);
		if (frame != null){
			frame.runAsynchronously(toRun);
		}else{
			ErrorLogger.logException(new Exception("Could not find an EvoFrame as parent, running synchronously"));
			toRun.run();
		}
	}
	
	public void say(String title, String message){
		EvoFrame frame = EvoFrame.findParentEvoFrame(this);
		if (frame != null){
			frame.say(title, message);
		}else {
			EvoDialog dialog = EvoDialog.findParentEvoDialog(this);
			if (dialog != null){
				dialog.say(title, message);
			}else{
				// Last resort when neither an EvoFrame nor an EvoDialog encloses the panel: a
				// plain message box (-1 is PLAIN_MESSAGE), with the situation logged.
				JOptionPane.showMessageDialog(this, message, title, -1, null);
				ErrorLogger.logException(new Exception("Error: this panel has no valid parent"));
			}
		}
	}
	
	private static EvoWindowInterface getEvoWindow(Component from){
		return from == null ? null : from instanceof EvoWindowInterface ? (EvoWindowInterface) from : getEvoWindow(from.getParent());
	}
	
	public EvoWindowInterface getEvoWindow(){
		return getEvoWindow(this);
	}
	
	public void setLabel(String text){
		label = text;
		updateLabel();
	}
	
	public String getLabelText(){
		return label;
	}
	
	public void setDrawLabel(boolean drawLabel){
		this.drawLabel = drawLabel;
		updateLabel();
	}
	
	/**
	 * The titled border is shown only when a label exists and drawing it is allowed; otherwise the
	 * border is removed entirely.
	 */
	private void updateLabel(){
		setBorder(label != null && drawLabel ? 
				BorderFactory.createTitledBorder(label) :
					null);
	}
	
	@Override
	public EvoIcon getIcon(){
		if (icon == null){
			EvoWindowInterface window = getEvoWindow();
			icon = window.getIcon();
		}
		return icon;
	}

	@Override
	public void setIcon(EvoIcon icon) {
		this.icon = icon;
	}
	
	public void setDrawIcon(int drawIconAt, EvoIcon.EvoIconSize iconSize){
		setDrawIcon(drawIconAt, iconSize, 0);
	}
	
	public void setDrawIcon(int drawIconAt, EvoIcon.EvoIconSize iconSize, int drawMargin){
		drawIcon = drawIconAt;
		this.iconSize = iconSize;
		this.drawMargin = drawMargin;
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// When opaque, the background is painted first so the watermark lands on top of it instead
		// of being covered.
		if (isOpaque()){
			super.paintComponent(g);
			drawIcon(g);
		}else{
			drawIcon(g);
			super.paintComponent(g);
		}
	}
	
	private void drawIcon(Graphics g){
		// Reads the field rather than getIcon, so no watermark appears until an icon is set or
		// fetched. Only DRAW_ICON_BOTTOM_RIGHT places it; other values draw nothing. E.g. a
		// 200×100 panel, a 32×32 icon and margin 4 give position (164, 64). The old composite is
		// restored so later painting is not faded.
		if (drawIcon != null && icon != null){
			Image i = icon.getIcon(iconSize).getImage();
			Graphics2D g2d = (Graphics2D)g;
			Composite oldComp = g2d.getComposite();
			Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, iconOpacity);
			g2d.setComposite(alphaComp);
			switch (drawIcon) {
			case DRAW_ICON_BOTTOM_RIGHT:
				g.drawImage(i, getWidth()-i.getWidth(null)-drawMargin, getHeight()-i.getHeight(null)-drawMargin, null);
				break;

			default:
				break;
			}
			
			g2d.setComposite(oldComp);
		}
	}
	
}
