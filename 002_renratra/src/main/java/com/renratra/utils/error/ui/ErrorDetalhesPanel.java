/*
 * Shows a stack trace or other multi-line text read-only in a scrollable area, with a print button
 * beneath it. fill stores the text both in the area and in exceptionMessage. The button's listener
 * calls print, which turns the stored text into one printable line per newline-separated piece and
 * hands them to PrintHandler, logging any failure. clear resets both, after which print does
 * nothing.
 */
package com.renratra.utils.error.ui;

import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.PrintHandler;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ErrorDetalhesPanel extends JPanel implements ControllableComponent<String> {

	private static final long serialVersionUID = 1L;
	private EvoScrollableTextArea textMessage ;
	private JButton buttonPrint ;
	private String exceptionMessage = null ;

	public ErrorDetalhesPanel() {
		this.setupComponents() ;
		this.setupListeners() ;
	}

	private void setupListeners() {
		this.getButtonPrint().addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				print() ;
			}
		} );
	}

	private void setupComponents() {
		this.textMessage = new EvoScrollableTextArea( 40, 10 ) ;
		this.textMessage.getTextArea().setEditable( false ) ;

		this.buttonPrint = new JButton( "Imprimir" ) ;
		this.buttonPrint.setIcon( ImageIconLoader.loadImageIconSilent( ErrorIcons.IMPRIMIR_ICON ) ) ;
		this.buttonPrint.setHorizontalTextPosition( SwingConstants.LEFT ) ;

		this.setBorder( BorderFactory.createTitledBorder( "Detalhes" ) ) ;

		// One column and two rows: the text area fills row 0 and a right-aligned button bar sits
		// in row 1.
		TableLayout detalhesLayout = new TableLayout(
				new double [] { TableLayout.FILL },
				new double [] { TableLayout.FILL, TableLayout.FILL * 3 } ) ;
		detalhesLayout.setHGap( 5 );
		detalhesLayout.setVGap( 5 ) ;
		this.setLayout( detalhesLayout ) ;

		JPanel panelDetalhesButtons = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) ) ;
		panelDetalhesButtons.add( this.buttonPrint ) ;
		this.add( this.textMessage, new TableLayoutConstraints( 0, 0, 0, 0 )) ;
		this.add( panelDetalhesButtons, new TableLayoutConstraints( 0, 1, 0, 1 )) ;
	}

	public void clear() {
		this.exceptionMessage = null ;
		this.textMessage.clear() ;
	}

	public void fill( String value ) {
		this.exceptionMessage = value ;
		this.textMessage.fill( value ) ;
	}

	/**
	 * Always returns null; nothing the user can edit is read back.
	 */
	public String save() {
		return null ;
	}
	
	public EvoScrollableTextArea getTextMessage() {
		return textMessage ;
	}

	public void setTextMessage( EvoScrollableTextArea textMessage1 ) {
		this.textMessage = textMessage1 ;
	}

	public JButton getButtonPrint() {
		return buttonPrint ;
	}

	public void setButtonPrint( JButton buttonPrint1 ) {
		this.buttonPrint = buttonPrint1 ;
	}

	@SuppressWarnings("all")
	private void print() {
		// Nothing is printed before fill or after clear, and printing uses the stored string
		// rather than the area's current text.
		if( this.exceptionMessage != null ) {
			// For example "at A\nat B" gives two lines, each with a single column in 12-point
			// plain Times.
			String [] breaked = this.exceptionMessage.split( "\n")  ;
			LineToPrint [] ltp = new LineToPrint[ breaked.length ] ;
			for ( int i = 0 ; i < breaked.length ; i++ ) {
				ltp[i] = new LineToPrint( new ColumnToPrint [] {
						new ColumnToPrint( breaked[i], new Font( "Times", Font.PLAIN, 12 ), 0, 0)},
						null, null, true, false );
			}
			try {
				new PrintHandler ( null, null, ltp, 0, 0, 0, 0, true );
			}
			catch ( Exception ex ) {
				// Printing failures are logged rather than thrown, so the click handler returns
				// normally.
				ErrorLogger.logException( ex ) ;
			}
		}
	}
}
