/*
 * Shows a PDF given as raw bytes in a non-modal dialog whose whole area is an ImagePDFPanel. The
 * constructor stores the bytes and lays out the panel at once. Loading the bytes into the panel is
 * queued to run later on the Swing event thread.
 */
package com.renratra.swing.dialog;

import com.renratra.module.gestordocumental.ImagePDFPanel;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class EvoPDFDialog extends EvoDialog {

	private static final long serialVersionUID = 1L;
	private final ImagePDFPanel pdfPanel = new ImagePDFPanel() ;
	private final byte[] pdf ;
	
	public EvoPDFDialog(Window parent, final byte[] pdf) {
		super(parent, false) ;
		this.pdf = pdf ;
		setupComponents() ;
		setupLayout() ;
	}
	
	private void setupComponents() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A load failure is logged and reported in an error message box rather than thrown
				// to the caller.
				try {
					pdfPanel.setPDF(pdf, "") ;
				} catch(Exception e) {
					ErrorLogger.logException(e) ;
					JOptionPane.showMessageDialog(EvoPDFDialog.this, "Imposs\u00edvel mostrar o pdf", "Erro", JOptionPane.ERROR_MESSAGE) ;
				}
			}
		}) ;
	}
	
	private void setupLayout() {
		setLayout(new BorderLayout(5, 5)) ;
		add(pdfPanel, BorderLayout.CENTER) ;
	}

}
