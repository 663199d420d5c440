/*
 * A movable, maximizable window drawn inside an EvoMasterFrame: a rounded, shadowed border around
 * a canvas that holds the title bar, an optional menu bar and the caller's contents. The title bar
 * drives moves in three steps. setMoveDragPoint records the start position and takes a screenshot;
 * doMove hides the canvas, asks the master frame to move this panel and paints the screenshot in
 * its place; clearMoveDragPoint shows the canvas again. maximize and restore swap the padding
 * panels and the bounds. The drop shadow is rebuilt when the frame is shown, restored or brought
 * to front.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.images.ImageException;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.jdesktop.swingx.graphics.GraphicsUtilities;
import org.jdesktop.swingx.graphics.ShadowRenderer;

public class EvoInnerFrame extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final Color TITLE_COLOR = new Color(90, 110, 160);

	private final Container contents;
	private final EvoPanel canvas;
	private final EvoInnerFrameTitleBar titleBar;
	private final EvoInnerFrameMenuBar menuBar;
	private final EvoMasterFrame frame;

	// Variáveis para controle do Drag & Drop
	private Point dragPoint = null;
	/**
	 * Location at the press, paired with the mouse position in dragPoint. Clearing this to null on
	 * release makes doMove a no-op.
	 */
	private Point dragPointOriginalLocation = null;
	private Dimension originalSize = null;
	/**
	 * Bounds saved by maximize and reapplied by restore.
	 */
	private Rectangle restoreDimension = null;
	private Point tempPoint = null;
	private boolean maximized = false;

	private BufferedImage shadow = null;
	private BufferedImage screenshot = null;

	/**
	 * The border width across both sides: the rounded body is inset by half of it, 12 pixels, on
	 * each side, which leaves room for the shadow.
	 */
	private final int BORDER_WIDTH = 24;
	private Color borderColor = Color.BLACK;

	/**
	 * Used both as the corner arc of the body and as the thickness of each padding panel, so the
	 * contents stay clear of the rounded corners.
	 */
	private final int arc = 15;

	private final JPanel padLeft;
	private final JPanel padRight;
	private final JPanel padTop;
	private final JPanel padBottom;

	public EvoInnerFrame(EvoMasterFrame frame, String title, Container contents, Icon icon, EvoInnerFrameClosedListener closeListener) throws ImageException, IOException {
		this(frame, title, contents, null, icon, closeListener);
	}

	public EvoInnerFrame(EvoMasterFrame frame, String title, Container contents, Container menu, Icon icon, EvoInnerFrameClosedListener closeListener) throws ImageException, IOException {
		super();

		this.canvas = new EvoPanel(new BorderLayout(0, 0));
		this.frame = frame;
		this.titleBar = new EvoInnerFrameTitleBar(title, icon, this, closeListener);
		// A menu bar exists only when a menu container is given; setupLayout skips a null bar and
		// getMenuBar can return null.
		this.menuBar = menu == null ? null : new EvoInnerFrameMenuBar(this, menu);
		this.contents = contents;
		this.padLeft = createPad(arc, 0);
		this.padRight = createPad(arc, 0);
		this.padBottom = createPad(0, arc);
		this.padTop = createPad(0, arc);

		setupLayout();
		setupListeners();

		doLayout();

		setOpaque(false);

		// Sizing to the preferred size gives the panel nonzero bounds, which recalculateShadow
		// needs before it builds a shadow.
		setSize(getPreferredSize());
	}

	private void setupLayout() {
		// The body fill uses the contents' background so the rounded border blends with it, and
		// contents must be non-null at this point.
		borderColor = contents.getBackground();
		EvoPanel bottomPanel = new EvoPanel(new BorderLayout(0, 0));
		if (menuBar != null) {
			bottomPanel.add(this.menuBar, BorderLayout.NORTH);
		}
		bottomPanel.add(contents, BorderLayout.CENTER);
		canvas.setOpaque(false);
		canvas.setBackground(borderColor);
		canvas.add(titleBar, BorderLayout.PAGE_START);
		canvas.add(bottomPanel, BorderLayout.CENTER);
		setLayout(new BorderLayout(0, 0));
		add(canvas, BorderLayout.CENTER);
		// Padding goes on all four sides: 15 pixels wide on the west and east, 15 pixels tall on
		// the north and south.
		addPadding();
	}

	private void addPadding() {
		add(padLeft, BorderLayout.WEST);
		add(padRight, BorderLayout.EAST);
		add(padBottom, BorderLayout.SOUTH);
		add(padTop, BorderLayout.NORTH);
	}

	private void removePadding() {
		remove(padLeft);
		remove(padRight);
		remove(padBottom);
		remove(padTop);
	}

	private JPanel createPad(int w, int h) {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setPreferredSize(new Dimension(w, h));
		return panel;
	}

	private void setupListeners() {
		this.addHierarchyBoundsListener(new HierarchyBoundsListener() {
			@Override
			public void ancestorResized(HierarchyEvent e) {
				// While maximized, each resize of an ancestor fits the frame again to the master
				// frame's desktop size.
				if (maximized) {
					Dimension desktopSize = frame.getDesktopSize();
					setBounds(0, 0, desktopSize.width, desktopSize.height);
				}
			}

			@Override
			public void ancestorMoved(HierarchyEvent e) {
			}
		});

		if (contents != null) {
			contents.addHierarchyBoundsListener(new HierarchyBoundsListener() {
				@Override
				public void ancestorResized(HierarchyEvent e) {
					// Revalidates this frame when an ancestor of the contents is resized, so the
					// layout follows size changes.
					validate();
				}

				@Override
				public void ancestorMoved(HierarchyEvent e) {
				}
			});
		}

		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Only a single press brings the frame forward; presses with a higher click count
				// are ignored here.
				if (e.getClickCount() == 1) {
					toFront();
				}
			}
		});
	}

	public void setMoveDragPoint() {
		this.dragPointOriginalLocation = this.getLocation();
		// The mouse position comes from the master frame, the same source doMove uses, so the
		// offset computed there compares like with like.
		this.dragPoint = frame.getMousePosition();
		this.originalSize = this.getSize();
		// The screenshot has to be taken while the canvas is still showing, before doMove hides
		// it.
		takeScreenshot();
	}

	public void clearMoveDragPoint() {
		this.dragPointOriginalLocation = null;
		this.dragPoint = null;
		this.originalSize = null;
		this.canvas.setVisible(true);
	}

	public void maximize() {
		if (!maximized) {

			// Bounds are saved only on the first call; repeated calls while maximized keep the
			// original restore bounds.
			this.restoreDimension = this.getBounds();
			// The padding is removed so the contents reach the edges of the desktop.
			removePadding();
			Dimension desktopSize = frame.getDesktopSize();
			this.setBounds(0, 0, desktopSize.width, desktopSize.height);
			maximized = true;
		}
	}

	public void restore() {
		if (maximized && this.restoreDimension != null) {
			addPadding();
			this.setBounds(restoreDimension);
			maximized = false;
			// The shadow is rebuilt to match the restored size.
			recalculateShadow();
		}
	}

	public void close() {
		titleBar.close();
	}

	protected EvoInnerFrameTitleBar getTitleBar() {
		return titleBar;
	}

	protected EvoInnerFrameMenuBar getMenuBar() {
		return menuBar;
	}

	protected void doMove() {
		if (!maximized) {
			canvas.setVisible(false);
			this.tempPoint = frame.getMousePosition();
			if (this.tempPoint != null && this.dragPointOriginalLocation != null) {
				// If no press position was recorded, the first drag position becomes the
				// reference, so the move starts from a zero offset.
				if (this.dragPoint == null) {
					this.dragPoint = this.tempPoint;
				}
				// The new location is the start location plus the mouse travel. For example, a
				// frame at (100, 50) pressed at (120, 60) and dragged to (150, 90) moves to (130,
				// 80).
				int newX = this.dragPointOriginalLocation.x + (this.tempPoint.x - this.dragPoint.x);
				int newY = this.dragPointOriginalLocation.y + (this.tempPoint.y - this.dragPoint.y);
				frame.moveInnerFrame(this, newX, newY);
			}
		}
	}

	private void takeScreenshot() {
		// Paints the whole canvas, children included, into an offscreen image the size of the
		// canvas.
		screenshot = (BufferedImage) canvas.createImage(canvas.getWidth(), canvas.getHeight());
		Graphics2D g = (Graphics2D) screenshot.getGraphics();
		canvas.paint(g);
		g.dispose();
	}

	public void toFront() {
		// The master frame reorders its frames, and then the shadow rebuild asks it to refresh.
		frame.touch(this);
		recalculateShadow();
	}

	public void minimize() {
		frame.minimize(this);
	}

	public boolean isSelected() {
		return frame.amSelected(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (maximized) {
			super.paintComponent(g);
		} else {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			// The shadow is drawn only for the selected frame, at the panel origin and beneath the
			// body.
			if (shadow != null && isSelected()) {
				g2.drawImage(shadow, 0, 0, null);
			}
			if (canvas.isVisible()) {
				g2.setStroke(new BasicStroke(3));
				g2.setColor(borderColor);
				// The fill and the outline share one inset rectangle; for a 300x200 panel it is
				// 276x176 and starts at (12, 12).
				g2.fillRoundRect(BORDER_WIDTH/2, BORDER_WIDTH/2, getWidth() - BORDER_WIDTH, getHeight() - BORDER_WIDTH, arc, arc);
				g2.setStroke(new BasicStroke(1));
				g2.setColor(TITLE_COLOR);
				g2.drawRoundRect(BORDER_WIDTH/2, BORDER_WIDTH/2, getWidth() - BORDER_WIDTH, getHeight() - BORDER_WIDTH, arc, arc);
			} else if (screenshot != null) {
				// While dragging, the screenshot is painted in place of the hidden canvas.
				g2.drawImage(screenshot, 15, 15, null);
			}
			g2.dispose();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// The shadow is rebuilt before the frame becomes visible, so the first paint uses the
			// current size.
			recalculateShadow();
		}
		super.setVisible(visible);
	}

	private void recalculateShadow() {
		// The shadow source has the body's size, for example 276x176 for a 300x200 panel, with a
		// blur of 12 pixels.
		int w = getWidth() - BORDER_WIDTH;
		int h = getHeight() - BORDER_WIDTH;
		int shadowSize = BORDER_WIDTH/2;
		int arc = shadowSize;
		// A panel that is too small keeps its previous shadow and skips the refresh.
		if (w <= 0 || h <= 0) {
			return;
		}
		this.shadow = GraphicsUtilities.createCompatibleTranslucentImage(w, h);
		Graphics2D g2 = shadow.createGraphics();
		g2.setColor(Color.WHITE);
		g2.fillRoundRect(0, 0, w, h, arc, arc);
		g2.dispose();
		ShadowRenderer renderer = new ShadowRenderer(shadowSize, 0.5f, Color.BLACK);
		// The blurred copy extends past the body by the shadow size, so the body area is cleared
		// at offset shadowSize and only the surrounding shadow remains.
		shadow = renderer.createShadow(shadow);
		g2 = shadow.createGraphics();
		g2.setComposite(AlphaComposite.Clear);
		g2.fillRoundRect(shadowSize, shadowSize, w, h, arc, arc);
		g2.dispose();
		frame.refresh();
	}

	protected EvoFrameControlButton getInnerFrameControlButton() {
		return frame.getInnerFrameControlButton(this);
	}

}
