/*
 * Shows a small undecorated modal dialog with a message and an indeterminate progress bar while a
 * LoadAction runs on a LoadingThread. The constructor builds the layout and records the creating
 * thread's stack. doLoading hands the dialog, owner, action and stack to the thread, which calls
 * startLoading and later stopLoading.
 */
package com.renratra.utils.dataedition.ui.loading;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class LoadingDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final Dimension SIZE = new Dimension(500, 100);
	private static final int MARGIN = 10;
	/**
	 * The inner panel keeps a MARGIN gap on every side of the dialog: 500x100 minus 2*10 on each
	 * axis gives 480x80.
	 */
	private static final Dimension PANEL_SIZE = new Dimension(SIZE.width - 2 * MARGIN, SIZE.height - 2 * MARGIN);
	
	private final LoadAction action;
	private final String loadingText;
	private final JProgressBar bar = new JProgressBar();
	private final JLabel messageLabel = new JLabel();
	private final JPanel innerPanel = new JPanel();
	private final Window owner;
	private final Exception stack;

	public LoadingDialog(Window owner, String loadingText, LoadAction action) {
		super(owner);
		this.owner = owner; 
		this.action = action;
		this.loadingText = loadingText;
		setSize(SIZE);
		setModal(true);
		setUndecorated(true);
		setLocationRelativeTo(owner);
		// Built on the constructing thread, so its stack trace is logged beside any failure of the
		// action and shows where loading began.
		stack = new Exception("MainThread");
		startupComponents();
		setupLayout();
	}
	
	private void startupComponents() {
		bar.setIndeterminate(true);
		messageLabel.setText(loadingText);
		
		innerPanel.setPreferredSize(PANEL_SIZE);
		innerPanel.setBorder(BorderFactory.createEtchedBorder());
	}
	
	private void setupLayout() {
		// The label goes in the middle cell (1,1), and the bar spans columns 0 to 2 of row 2.
		TableLayout layout = new TableLayout(new double[] { TableLayout.FILL, TableLayout.FILL * 3, TableLayout.FILL }, new double[] { TableLayout.FILL, TableLayout.FILL * 3, TableLayout.FILL * 3, TableLayout.FILL });
		layout.setHGap(5);
		layout.setVGap(5);
		innerPanel.setLayout(layout);
		innerPanel.add(messageLabel, new TableLayoutConstraints(1,1));
		innerPanel.add(bar, new TableLayoutConstraints(0,2, 2,2));
		
		// The first insert adds a 5-pixel column on the left and leaves four columns, so index 4
		// appends another 5-pixel column on the right.
		layout.insertColumn(0, 5);
		layout.insertColumn(4, 5);
		
		layout = new TableLayout(new double[] { TableLayout.FILL, TableLayout.FILL * 2, TableLayout.FILL }, new double[] { TableLayout.FILL, TableLayout.FILL * 2, TableLayout.FILL });
		setLayout(layout);
		add(innerPanel, new TableLayoutConstraints(1,1));
	}
	
	/**
	 * Shows the dialog and runs the action on a LoadingThread, which closes the dialog when the
	 * action ends. Any Throwable is logged there, so the caller cannot tell that it failed.
	 */
	public void doLoading() {
		new LoadingThread(this, owner, action, stack).start();
	}

	/**
	 * The dialog is modal, so setVisible(true) blocks the calling thread until stopLoading hides
	 * it; here that thread is the event thread, through invokeLater.
	 */
	protected void startLoading() {
		setVisible(true);
	}
	
	protected void stopLoading() {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Returns the component itself or its nearest Window ancestor, or null if there is none.
	 */
	public static Window getOwner(Component component) {
		if (component == null) {
			return null;
		}
		if (component instanceof Window) {
			return (Window) component;
		}
		return getOwner(component.getParent());
	}
	
	/**
	 * Manual demo: the dialog shows while the action sleeps 120000 ms (2 minutes).
	 */
	public static void main(String[] args) throws HeadlessException, Exception {
		new LoadingDialog(new JFrame(), "Loading, please wait...", new LoadAction() {
			
			@Override
			public void run() throws Exception {
				Thread.sleep(120000);
			}
		}).doLoading();
	}
}
