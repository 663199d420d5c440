/*
 * Keeps one shared, always-on-top error window holding an ErrorPanel, created on the first
 * getDialog call. fill records the throwable and then asks the panel to render it. The panel reads
 * the exception back through getCurrentException, so that order matters. Closing from the window
 * frame and from the panel's close button both go through close, which hides and disposes the
 * window on the event thread.
 */
package com.renratra.utils.error.ui;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ErrorDialog extends EvoDialog implements ControllableComponent<Throwable>  {

	private static final long serialVersionUID = -5591641292888021436L;

	private static ErrorDialog INSTANCE = null ;

	private static final String DIALOG_TITLE = "Erro" ;

	private ErrorPanel panel = null ;
	private Throwable currentException = null ;

	private ErrorDialog() {
		this.setTitle( DIALOG_TITLE ) ;
		this.setAlwaysOnTop( true ) ;
		// The frame's close button does nothing by itself; the listener below routes it through
		// close.
		this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE ) ;
		this.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				close() ;
			}
		} ) ;

		this.panel = new ErrorPanel( this ) ;

		this.setLayout( new BorderLayout( 5, 5 ) ) ;
		this.add( panel, BorderLayout.CENTER ) ;
		this.packAndCenterLater() ;
	}

	public static synchronized ErrorDialog getDialog() {
		if ( INSTANCE == null ) {
			INSTANCE = new ErrorDialog() ;
		}
		return INSTANCE ;
	}


	/**
	 * Dialog optimum setup.
	 * Packs, sizes and centers the dialog on the event dispatch thread.
	 */
	public void packAndCenterLater() {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				boolean wasResizable = isResizable() ;
				setResizable( true ) ;
				pack() ;
				// The fixed 450x400 size replaces the packed size before the window is centred on
				// screen; the earlier resizable flag is restored afterwards.
				setSize( 450, 400 ) ;
				setLocationRelativeTo( null ) ;
				setResizable( wasResizable ) ;
			}
		} ) ;
	}

	public void close() {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				setVisible( false );
				dispose() ;
			}
		} ) ;
	}

	public Throwable getCurrentException() {
		return this.currentException ;
	}

	public void setCurrentException( Throwable currentException ) {
		this.currentException = currentException ;
	}

	public void clear() {
		this.currentException = null ;
		this.panel.clear() ;
	}

	public void fill( Throwable value ) {
		this.currentException = value ;
		this.panel.fill( value ) ;
	}

	public Throwable save() {
		return null ;
	}

}
