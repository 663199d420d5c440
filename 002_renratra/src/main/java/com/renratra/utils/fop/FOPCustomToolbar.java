/*
 * Toolbar panel for the print preview window that acts on one XSL-FO byte array. It turns the FO
 * into a PDF for export or for the parent's email sender, prints it through FOPPrinter, and drives
 * the parent's preview panel for page changes and zoom. The constructor builds the zoom combo,
 * wires each button to one private action method, then lays out the buttons. The parent must
 * therefore be non-null, and its email sender is read once at construction. Every action catches
 * its own exceptions and reports them instead of letting them reach Swing.
 */
package com.renratra.utils.fop;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.ui.button.EvoButtonFactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class FOPCustomToolbar extends EvoPanel
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Same array the parent window holds; every PDF export, email and print regenerates its output
	 * from it rather than caching a PDF.
	 */
	private byte[] fo;
	private final FOPPreviewWindow parent;
	/**
	 * Zero-based page index kept here, not read back from the preview panel, so it only reflects
	 * moves made through the two page buttons.
	 */
	private int current_page; 
	
	private static final EvoIcon.EvoIconSize ICON_SIZE = EvoIcon.EvoIconSize.SMALL;
	private final JButton buttonExportPDF    		     = EvoButtonFactory.createButton("Exportar para PDF", EvoSwingIcon.FOP.EXPORTAR_PDF.getIcon(ICON_SIZE), "Exportar documento para PDF");
	private final JButton buttonPrint   = EvoButtonFactory.createButton("Imprimir", EvoSwingIcon.FOP.IMPRIMIR.getIcon(ICON_SIZE), "Imprimir documento");
	private final JButton buttonEmail    		     = EvoButtonFactory.createButton("Enviar por Email", EvoSwingIcon.FOP.ENVIAR_EMAIL.getIcon(ICON_SIZE), "Enviar documento por email");
	private final JButton buttonPrintEmail		     = EvoButtonFactory.createButton("Imprimir/Enviar", EvoSwingIcon.FOP.IMPRIMIR_ENVIAR_EMAIL.getIcon(ICON_SIZE), "Imprimir documento e enviar por email");
	private final JButton buttonPreviousPage = EvoButtonFactory.createButton("Página Anterior", EvoSwingIcon.FOP.PAGINA_ANTERIOR.getIcon(ICON_SIZE), "Ir para página anterior");
	private final JButton buttonNextPage = EvoButtonFactory.createButton("Página Seguinte", EvoSwingIcon.FOP.PAGINA_SEGUINTE.getIcon(ICON_SIZE), "Ir para página seguinte");
	private final JComboBox comboScale      		 = new JComboBox();
	
	public FOPCustomToolbar(byte[] fo, FOPPreviewWindow parent)
	{		
		this.fo = fo;
		this.parent = parent;
		current_page = 0;
		
		setupComponents();
		setupListeners();
		setupLayout();
	}
	
	private void setupComponents()
	{
		// Combo de escala
		comboScale.addItem(new MappableObject(15, "15%"));
		comboScale.addItem(new MappableObject(30, "30%"));
		comboScale.addItem(new MappableObject(50, "50%"));
		comboScale.addItem(new MappableObject(75, "75%"));
		comboScale.addItem(new MappableObject(100, "100%"));
		comboScale.addItem(new MappableObject(150, "150%"));
		comboScale.addItem(new MappableObject(200, "200%"));
		comboScale.addItem(new MappableObject(300, "300%"));
		// Index 4 is the 100% entry. The listener is added after this call, so the initial
		// selection does not trigger a rescale.
		comboScale.setSelectedIndex(4);
		comboScale.addItemListener(new ItemListener()
		{			
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Swing fires a DESELECTED event for the old item and a SELECTED event for the new
				// one; only the latter applies the scale.
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					MappableObject mo = (MappableObject)e.getItem();
					Integer moID = mo.getID();
					// The item ID is a percentage, so picking 150% gives 150 / 100 = 1.5. The cast
					// to double avoids integer division, which would turn 50% into 0.
					double scaleFactor = ((double)moID) / 100;
					try
					{
						// getPage renders the preview on first use, so this call can throw; the
						// error is only logged.
						parent.getPage().setScaleFactor(scaleFactor);
					} 
					catch(Exception ex)
					{
						ErrorLogger.logException(ex);
					}
				}
			}
		});
	}
	
	private void setupListeners()
	{		
		buttonExportPDF.addActionListener(new ActionListener()
		{			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				exportToPDF();
			}
		});
		
		buttonPrint.addActionListener(new ActionListener()
		{			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				printDocument();
			}
		});
		
		buttonEmail.addActionListener(new ActionListener()
		{			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				sendEmail();
				
			}
		});
		
		buttonPrintEmail.addActionListener(new ActionListener()
		{			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Printing runs first and swallows its own errors, so the email is sent whether
				// the print succeeded, was cancelled or failed.
				printDocument();
				sendEmail();				
			}
		});
		
		buttonPreviousPage.addActionListener(new ActionListener()
		{			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				goPreviousPage();						
			}
		});
		
		buttonNextPage.addActionListener(new ActionListener()
		{			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				goNextPage();				
			}
		});
		
	}
	
	private void setupLayout()
	{
		setLayout(new FlowLayout(FlowLayout.CENTER, 15, 15));
		add(buttonExportPDF);
		add(buttonPrint);
		// Email buttons appear only if a sender was set before this toolbar was built; setting one
		// later does not add them.
		if(parent.getEmailSender() != null)
		{
			add(buttonEmail);
			add(buttonPrintEmail);
		}
		add(buttonPreviousPage);
		add(buttonNextPage);
		add(comboScale);
	}
	
	private void exportToPDF()
	{
		try
		{
			// A null result, for example a dismissed dialog, skips PDF generation entirely.
			File f = FileUtils.askForFile(parent, "pdf", new String[]{"pdf"});
			
			if(f != null)
			{				
				// The PDF is built in memory only after a target file is chosen.
				byte[] pdf = PDFCreator.getPDFCreator().createPdfFromFo(fo);
				FileOutputStream fos = new FileOutputStream(f);
				try
				{
					fos.write(pdf);
					fos.flush();
				}
				finally
				{
					// Closing in finally releases the file even when the write fails; the
					// exception still reaches the outer catch.
					fos.close();
				}
			}
		} 
		catch(Exception e)
		{
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	private void sendEmail()
	{
		try
		{
			// Checked again because the parent's sender can be replaced or cleared through
			// setEmailSender after the buttons were added.
			if(parent.getEmailSender() != null)
			{
				byte[] pdf = PDFCreator.getPDFCreator().createPdfFromFo(fo);
				boolean outcome = parent.getEmailSender().sendMail(pdf);
				// A false result shows nothing; a sender reports failures by throwing, and the
				// catch below shows them.
				if(outcome)
					JOptionPane.showMessageDialog(this, "E-mail enviado com sucesso.");				
			}
			else
				JOptionPane.showMessageDialog(this, "Envio de e-mail não suportado para a configuração actual.");			
		} 
		catch(Exception e)
		{
			ErrorLogger.logExceptionAndShow(e);
		}
		
	}
	
	private void printDocument()
	{
		try
		{
			ByteArrayInputStream in = new ByteArrayInputStream(fo);
			// A true result from the printer maps to OK and false maps to CANCELED; listeners get
			// an empty message in both cases.
			boolean outcome = FOPPrinter.getFOPPrinter().printFO(in, false, true);
			parent.notifyPrint(outcome ? PrintListener.OUTCOME.OK : PrintListener.OUTCOME.CANCELED, "");
		} 
		catch(Exception e)
		{
			ErrorLogger.logException(e);
			JOptionPane.showMessageDialog(null, "Erro a imprimir documento.", "Erro", JOptionPane.ERROR_MESSAGE);
			// Listeners receive ERROR with the exception message, which may be null.
			parent.notifyPrint(PrintListener.OUTCOME.ERROR, e.getMessage());
		}
	}
		
	private void goPreviousPage()
	{
		try
		{
			// The index is decremented before the call, so from page 0 setPage receives -1;
			// afterwards the counter is clamped back to 0.
			parent.getPage().setPage(--current_page);
			if(current_page < 0)
				current_page = 0;
		} 
		catch(Exception e)
		{
			// Any failure resets the counter to the first page.
			current_page = 0;
		}
	}
	
	private void goNextPage()
	{
		try
		{
			parent.getPage().setPage(++current_page);
		}
		catch(Exception e)
		{
			// Undoes the increment when setPage throws, so the counter stays on the last page that
			// was accepted.
			current_page--;
		}
	}
	
	
	
	
}
