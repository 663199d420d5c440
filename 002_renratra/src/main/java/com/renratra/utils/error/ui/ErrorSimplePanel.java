/*
 * Shows the short error message in an EvoHTMLLabel centred in a single filling cell. fill and
 * clear pass straight through to the label, and save always returns null.
 */
package com.renratra.utils.error.ui;

import com.renratra.swing.label.EvoHTMLLabel;
import com.renratra.utils.dataui.ControllableComponent;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ErrorSimplePanel extends JPanel implements ControllableComponent<String> {

	private static final long serialVersionUID = 1L;
	private EvoHTMLLabel labelMessage ;

	public ErrorSimplePanel() {
		this.setupComponents() ;
	}

	private void setupComponents() {
		this.labelMessage = new EvoHTMLLabel() ;
		this.labelMessage.setHorizontalAlignment( JLabel.CENTER );

		TableLayout thisLayout = new TableLayout(
				new double[] { TableLayout.FILL },
				new double[] { TableLayout.FILL } ) ;
		thisLayout.setHGap( 5 );
		thisLayout.setVGap( 5 ) ;
		this.setLayout( thisLayout ) ;

		this.add( labelMessage, new TableLayoutConstraints( 0, 0 ) ) ;
	}

	public void clear() {
		this.labelMessage.clear() ;
	}

	/**
	 * ErrorPanel passes text wrapped in center tags, so the label receives HTML markup here.
	 */
	public void fill( String value ) {
		this.labelMessage.fill( value ) ;
	}

	public String save() {
		return null ;
	}

}
