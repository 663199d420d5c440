/*
 * The title bar of an inner frame: an icon, an enlarged bold title, and minimize and close buttons
 * on a gradient panel. Dragging the bar moves the parent frame through its press, drag and release
 * calls in that order. Clicking the icon opens the parent's control button menu. Closing goes
 * through the listener, which can veto it before the frame is hidden and reported.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.factories.ButtonFactory;
import com.renratra.utils.images.ImageException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class EvoInnerFrameTitleBar extends GradientPanel {

	private static final long serialVersionUID = 1L;

	private static final int BUTTON_WIDTH = 25;

	private static final int BUTTON_HEIGHT = 24;

	private static final String ICON_PATH_BASE = "com/renratra/swing/frame/masterframe/icons/";

	protected static final String ICON_PATH_MINIMIZE = ICON_PATH_BASE + "minimize.png";

	protected static final String ICON_PATH_CLOSE = ICON_PATH_BASE + "close.png";

	private final JButton buttonMinimize = ButtonFactory.getButton("Minimizar", ICON_PATH_MINIMIZE);
	private final JButton buttonClose = ButtonFactory.getButton("Fechar", ICON_PATH_CLOSE);
	private final JLabel labelTitle = new JLabel();
	private final JLabel labelIcon;

	private final Icon icon;
	private final EvoInnerFrame parent;
	private final EvoInnerFrameClosedListener closeListener;

	private boolean isMaximized = false;
	private String title = "";

	public EvoInnerFrameTitleBar(String title, Icon icon, EvoInnerFrame parent, EvoInnerFrameClosedListener closeListener) throws ImageException, IOException {
		super(true);
		this.parent = parent;
		this.icon = icon;
		this.closeListener = closeListener;

		this.labelIcon = new JLabel(this.icon);

		this.setTitle(title);

		this.setupComponents();
		this.setupLayout();
		this.setupListeners();
	}

	public boolean getIsMaximized() {
		return this.isMaximized;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
		this.labelTitle.setText(title);
	}

	private void setupComponents() {
		Dimension size = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
		this.buttonMinimize.setPreferredSize(size);
		this.buttonClose.setPreferredSize(size);
		this.setOpaque(false);
	}

	private void setupLayout() {
		// A single row, so each button added becomes another column of equal width.
		JPanel panelButtons = new JPanel(new GridLayout(1, 0));
		panelButtons.add(this.buttonMinimize);
		panelButtons.add(this.buttonClose);

		panelButtons.setOpaque(false);

		Color titleColorFG = Color.WHITE;
		Font titleFont = (Font) UIManager.get("Label.font");
		// The title font is 20 percent larger than the default label font, for example 12 points
		// becomes 14.4, and is then made bold.
		titleFont = titleFont.deriveFont(titleFont.getSize() * 1.2f);
		titleFont = titleFont.deriveFont(Font.BOLD);

		this.labelTitle.setForeground(titleColorFG);
		this.labelTitle.setFont(titleFont);

		// Gaps of 10 pixels separate the icon, the title and the buttons.
		setLayout(new BorderLayout(10, 10));

		this.add(this.labelIcon, BorderLayout.LINE_START);
		this.add(this.labelTitle, BorderLayout.CENTER);
		this.add(panelButtons, BorderLayout.LINE_END);
	}

	private void setupListeners() {
		this.buttonMinimize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.minimize();
			}
		});

		this.buttonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		// Each drag event moves the frame relative to the state recorded at the press.
		this.addMouseMotionListener(new MouseAdapter() {
			public void mouseDragged(MouseEvent e) {
				parent.doMove();
			}
		});

		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The press records the start location and the screenshot that doMove relies on.
				parent.setMoveDragPoint();
			}

			public void mouseReleased(MouseEvent e) {
				// The release brings back the live canvas before the frame is brought forward.
				parent.clearMoveDragPoint();
				parent.toFront();
			}
		});

		labelIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showPopupMenu(e);
			}
		});

	}

	private void showPopupMenu(MouseEvent e) {
		// Responds only to the left mouse button.
		if (e.getButton() == MouseEvent.BUTTON1) {
			EvoFrameControlButton control = parent.getInnerFrameControlButton();
			// Negating the click's y opens the menu that far above the icon; for example, a click
			// at y = 5 shows it at y = -5.
			control.showPopupMenu(e.getComponent(), e.getX(), -e.getY());
		}
	}

	protected void close() {
		// The frame is hidden only when canClose returns true, and closed is called after it has
		// been hidden.
		if (closeListener.canClose(parent)) {
			parent.setVisible(false);
			closeListener.closed(parent);
		}
	}

	public static void main(String[] args) throws Exception {
		// Shows the bar on its own through EvoComponentTester, with no icon, parent or listener.
		EvoComponentTester.test(new EvoInnerFrameTitleBar("Title here", null, null, null));
	}

}
