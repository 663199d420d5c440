/*
 * Lays out the error dialog's content: a bold title, a short message view and a stack-trace view
 * sharing one cell, a button bar with Detalhes and Fechar, a separator, and a footer label with
 * the current year. The Detalhes toggle swaps which of the two views is visible. fill ignores its
 * argument and reads the throwable from the parent dialog. It sends the message to the simple view
 * as HTML and the stack trace to the details view.
 */
package com.renratra.utils.error.ui;

import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.ui.StringFilter;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ErrorPanel extends EvoPanel implements ControllableComponent<Throwable> {

	private static final long serialVersionUID = -4731827678424670939L;

	private ErrorDialog parent = null ;

	private JLabel labelTitle ;
	private JLabel labelRenratra ;
	private JPanel panelButtons = null ;
	private JButton buttonClose ;
	private JToggleButton buttonDetalhes ;

	private ErrorDetalhesPanel panelDetalhes = null ;
	private ErrorSimplePanel panelSimple = null ;

	public ErrorPanel( ErrorDialog parent ) {
		this.parent = parent ;
		// Components must exist before setupLayout adds them, and setupLayout creates both views
		// that clear and fill use directly.
		this.setupComponents() ;
		this.setupLayout() ;
		this.setupListeners() ;
		if ( "".equals( this.getExceptionMessage().trim() ) ) {
			this.buttonDetalhes.setSelected( true ) ;
		}
	}

	private void setupComponents() {
		this.labelTitle = new JLabel() ;
		this.labelTitle.setFont( labelTitle.getFont().deriveFont( Font.BOLD ) ) ;
		this.labelTitle.setText( "Ocorreu um erro na aplica\u00e7\u00e3o" ) ;
		this.labelTitle.setHorizontalAlignment( JLabel.CENTER );

		this.buttonDetalhes = new JToggleButton( "Detalhes" ) ;
		this.buttonDetalhes.setIcon( ImageIconLoader.loadImageIconSilent( ErrorIcons.DETALHES_ICON ) ) ;
		this.buttonDetalhes.setHorizontalTextPosition( SwingConstants.LEFT ) ;

		this.buttonClose = new JButton( "Fechar" ) ;
		this.buttonClose.setIcon( ImageIconLoader.loadImageIconSilent( ErrorIcons.EXIT_ICON ) ) ;
		this.buttonClose.setHorizontalTextPosition( SwingConstants.LEFT ) ;

		this.labelRenratra = new JLabel( "Renratra (" + DateUtils.AsString.getCurrentYear() + ")" ) ;
		this.labelRenratra.setIcon(
				ImageIconLoader.loadImageIconSilent( "images/24/renratra_logo.png" ) ) ;
		this.labelRenratra.setHorizontalAlignment( JLabel.LEFT ) ;
		this.labelRenratra.setFont( labelRenratra.getFont().deriveFont( Font.PLAIN ) );
	}

	/**
	 * Built once and cached in panelButtons; later calls return the same bar.
	 */
	private JPanel getMainDialogButtons() {
		if ( panelButtons == null ) {
			panelButtons = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) ) ;
			panelButtons.add( this.buttonDetalhes ) ;
			panelButtons.add( this.buttonClose ) ;
		}
		return panelButtons ;
	}

	private JPanel getSimplePanel() {
		if ( panelSimple == null ) {
			panelSimple = new ErrorSimplePanel() ;
		}
		return panelSimple ;
	}

	private JPanel getDetalhesPanel() {
		if ( panelDetalhes == null ) {
			panelDetalhes = new ErrorDetalhesPanel() ;
			// The details view starts hidden, so the simple message shows first.
			panelDetalhes.setVisible( false ) ;
		}
		return panelDetalhes ;
	}

	private void setupLayout() {
		TableLayout thisLayout = new TableLayout(
				new double[] { TableLayout.FILL },
				new double[] { TableLayout.FILL * 3, TableLayout.FILL,
							   TableLayout.FILL * 3, TableLayout.FILL * 3, TableLayout.FILL * 3 } ) ;
		thisLayout.setHGap( 5 );
		thisLayout.setVGap( 5 ) ;
		this.setLayout( thisLayout ) ;

		this.add( this.labelTitle, new TableLayoutConstraints( 0, 0 ) ) ;
		this.add( this.getSimplePanel(), new TableLayoutConstraints( 0, 1, 0, 1 ) ) ;
		// Both views share cell (0,1); toggleDetalhes keeps exactly one of them visible.
		this.add( this.getDetalhesPanel(), new TableLayoutConstraints( 0, 1, 0, 1 ) ) ;
		this.add( this.getMainDialogButtons(), new TableLayoutConstraints( 0, 2, 0, 2 ) ) ;

		this.add( new JSeparator(), new TableLayoutConstraints( 0, 3, 0, 3 ) ) ;
		this.add( this.labelRenratra, new TableLayoutConstraints( 0, 4, 0, 4 ) ) ;

		TableLayoutUtils.getInstance().addMargins( thisLayout ) ;
	}

	private void setupListeners() {
		this.buttonClose.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				parent.close() ;
			}
		} ) ;

		this.buttonDetalhes.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				toggleDetalhes() ;
			}
		} ) ;

		// A click fires both the action and the item listener. toggleDetalhes reads the selection
		// instead of flipping it, so running it twice gives the same result. setSelected calls
		// made in code also update the views through this listener.
		this.buttonDetalhes.addItemListener( new ItemListener() {
			public void itemStateChanged (ItemEvent e ) {
				toggleDetalhes() ;
			}
		} ) ;

	}

	private void toggleDetalhes() {
		boolean detalhes = this.buttonDetalhes.isSelected() ;
		getDetalhesPanel().setVisible( detalhes ) ;
		getSimplePanel().setVisible( !detalhes ) ;
	}

	/**
	 * Returns the message of the current exception, or a default text
	 * when there is no exception or its message is empty.
	 */
	private String getExceptionMessage() {
		String msg = null ;
		Throwable ex = parent.getCurrentException() ;
		if ( ex != null ) {
			msg = ex.getMessage() ;
		}
		// Whitespace-only messages count as empty; for example a message of "  " yields the
		// default text.
		if ( msg == null || "".equals( msg.trim() ) ) {
			msg = "(erro sem informa\u00e7\u00e3o adicional)" ;
		}
		return msg ;
	}

	private String getExceptionStackTrace() {
		// Stays empty when the dialog holds no throwable.
		String stackTrace = "" ;
		Throwable ex = parent.getCurrentException() ;
		if ( ex != null ) {
			StringWriter stream = new StringWriter() ;
			StringFilter filter = new StringFilter( stream ) ;
			PrintWriter writer = new PrintWriter( filter ) ;
			// The trace is written through the StringFilter wrapped around stream, and flush
			// pushes anything the PrintWriter still holds onward before stream is read.
			ex.printStackTrace( writer ) ;
			writer.flush() ;
			stackTrace =  stream.toString() ;
		}
		return stackTrace ;
	}

	public void clear() {
		this.panelSimple.clear() ;
		this.panelDetalhes.clear() ;
	}

	public void fill( Throwable value ) {
		// The value argument is not read; the message comes from the parent dialog, so the dialog
		// must set its current exception first.
		this.panelSimple.fill( "\n<center>" + this.getExceptionMessage() + "</center>\n" ) ;
		this.panelDetalhes.fill( this.getExceptionStackTrace() ) ;
	}

	public Throwable save() {
		return null ;
	}

}
