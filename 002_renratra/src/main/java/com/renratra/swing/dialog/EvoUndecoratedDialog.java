/*
 * Base for borderless dialogs that produce a typed outcome. The constructor sets the title and a
 * bundled icon, binds Escape to close(), installs an EvoWatermarkPanel as content pane, and calls
 * startupComponents, setupLayout and setupListeners in that order. It then adds mouse dragging,
 * packs and centers on the parent. These hooks run inside the superclass constructor, before
 * subclass field initializers, so they cannot rely on fields those initializers set.
 */
package com.renratra.swing.dialog;

import com.renratra.swing.panel.EvoWatermarkPanel;
import com.renratra.utils.image.EvoImageLoader;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class EvoUndecoratedDialog<OBJECT> extends EvoDialog {

	private static final long serialVersionUID = 1L ;

	private static final String iconFileName = "com/renratra/swing/images/renratra_logo_16.png" ;

	private Point dragPoint = null ;
	private Point location = null ;

	public EvoUndecoratedDialog(String title, Window parent) {
		this(title, parent, Dialog.ModalityType.APPLICATION_MODAL) ;
	}

	public EvoUndecoratedDialog(String title, Window parent, Dialog.ModalityType modalityType) {
		super(parent) ;
		
		setTitle(title) ;
		setIconImage(EvoImageLoader.loadImage(iconFileName)) ;
		setUndecorated(true) ;
		
		getRootPane().registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close() ;
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW) ;
		
		setModalityType(modalityType) ;
		setUndecorated(true) ;
		
		setContentPane(new EvoWatermarkPanel()) ;
		startupComponents() ;
		setupLayout() ;
		setupListeners() ;
		
		setupDialogMove() ;
		
		pack() ;
		setLocationRelativeTo(parent) ;
	}
	
	/**
	 * Either button may be null; Cancel only hides the dialog, and OK becomes the root pane's
	 * default button so Enter triggers it.
	 */
	protected void setupDefaultButtons(JButton defaultOK, JButton defaultCancel) {
		if(defaultCancel!=null) {
			defaultCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					close() ;
				}
			}) ;
		}
		if(defaultOK!=null) {
			getRootPane().setDefaultButton(defaultOK) ;
		}
	}

	/**
	 * A press records the pointer offset inside the dialog, and each drag moves the dialog so that
	 * offset stays under the pointer. Example: pressed at (10,5), pointer at screen (300,200), the
	 * dialog moves to (290,195).
	 */
	private void setupDialogMove() {
		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if(dragPoint != null) {
					location = e.getLocationOnScreen() ;
					setLocation(location.x - dragPoint.x, location.y - dragPoint.y) ;
				}
			}
		}) ;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragPoint = e.getPoint() ;
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				dragPoint = null ;
			}
		}) ;
	}
	
	public void go() {
		setVisible(true) ;
	}
	
	public void close() {
		setVisible(false) ;
	}

	protected abstract void startupComponents() ;
	protected abstract void setupLayout() ;
	protected abstract void setupListeners() ;
	
	public abstract OBJECT outcome() ;

}
