/*
 * Frame that previews one XSL-FO byte array. The constructor only stores the data, options and
 * email sender. The preview is rendered lazily by getPage through FOPPageRender and cached, and
 * the toolbar is created when the window is made visible. The toolbar calls back into getPage,
 * getEmailSender and notifyPrint, and notifyPrint passes each print outcome to the registered
 * PrintListeners. Showing and hiding are deferred to the event dispatch thread.
 */
package com.renratra.utils.fop;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.fop.render.awt.viewer.PreviewPanel;

/**
 * Classe que representa a janela de preview
 * 
 */
public class FOPPreviewWindow extends EvoFrame
{
	private static final long serialVersionUID = -6958851950411845613L;
	
	private FOPPageRender pagePanel;
	private int display_mode = 2;
	private int scrollbar_increment = 35;
	
	private PreviewPanel previewPanel;
	/**
	 * FO bytes shared with each toolbar created by getToolbar.
	 */
	private byte[] data;
	private boolean showToolbar;
	private FOPEmailSender emailSender;
	
	/**
	 * Listeners notified in registration order by notifyPrint.
	 */
	private final List<PrintListener> printListeners = new LinkedList<PrintListener>();
	
	public FOPPreviewWindow(byte[] data, boolean showToolbar, JFrame parent)
	{
		// No email sender, so the toolbar will have no email buttons unless setEmailSender is
		// called before the window is shown.
		this(data, showToolbar, parent, null);
	}
	
	public FOPPreviewWindow(byte[] data, boolean showToolbar, JFrame parent, FOPEmailSender emailSender)
	{
		super();
		setTitle("Pré-visualização de Impressão");
		pagePanel = new FOPPageRender(this);
		this.emailSender = emailSender;		
		this.data = data;
		this.showToolbar = showToolbar;
		
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing hides then disposes the frame.
				closeWindow();
			}
		});
		setMinimumSize(new Dimension(1024, 600));
	}
	
	private void closeWindow()
	{
		setVisible(false);
		dispose();
	}
	
	/**
	 * Builds a new toolbar on every call, each with its own page counter starting at 0; returns
	 * null when the toolbar is disabled.
	 */
	public FOPCustomToolbar getToolbar()
	{
		FOPCustomToolbar toolbar = null;
		if(showToolbar)
			toolbar = new FOPCustomToolbar(data, this);
		return toolbar;
	}
	
	/**
	 * The rendered panel is cached after the first successful call; if rendering throws, the field
	 * stays null and the next call tries again.
	 */
	public PreviewPanel getPage() throws Exception
	{
		if(previewPanel == null)
			previewPanel = pagePanel.getPagePanel(data);
		return previewPanel;
	}
	
	@Override
	public void setVisible(final boolean visible)
	{
		if(visible)
		{
			final JPanel tb = getToolbar();
			PreviewPanel page = null;
			try
			{
				page = getPage();
			} catch (Exception e)
			{
				// A render failure is shown to the user and the window still opens, with the
				// toolbar but no page.
				DialogException.showExceptionMessage(this, e, "Erro no render da página.", true);
			}
			setLayout(new BorderLayout(5,5));
			if(tb != null && showToolbar)
				add(BorderLayout.NORTH, tb);
			if(page != null)
			{
				add(BorderLayout.CENTER, page);												
				packAndCenterLater();
				SwingUtilities.invokeLater(new Runnable()
				{					
					@Override
					public void run()
					{
						// The OR keeps the existing state bits while adding maximized in both
						// directions.
						setExtendedState(getExtendedState() | MAXIMIZED_BOTH);
					}
				});
			}
		}	
		
		SwingUtilities.invokeLater(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Calls the superclass directly, because calling setVisible here would re-enter
				// this override. It runs later on the event thread for both showing and hiding,
				// after the layout above has been built.
				FOPPreviewWindow.super.setVisible(visible);
			}
		});
	}
	
	/**
	 * Plain alias for setVisible(true).
	 */
	@Deprecated
	public void showWindow()
	{
		setVisible(true);
	}
	
	
	public void addPrintListener(PrintListener pl)
	{
		printListeners.add(pl);
	}
	
	public void removePrintListener(PrintListener pl)
	{
		printListeners.remove(pl);
	}
	
	/**
	 * Listeners run synchronously on the caller's thread; a listener that adds or removes
	 * listeners during this loop makes the LinkedList iterator throw
	 * ConcurrentModificationException.
	 */
	public void notifyPrint(PrintListener.OUTCOME outcome, String message)
	{
		for(PrintListener pl : printListeners)
			pl.printed(outcome, message);
	}
	
	/**
	 * @return the emailSender
	 */
	public FOPEmailSender getEmailSender()
	{
		return emailSender;
	}
	
	/**
	 * @param emailSender the emailSender to set
	 */
	public void setEmailSender(FOPEmailSender emailSender)
	{
		this.emailSender = emailSender;
	}
	
	/**
	 * Mira PreviewPanel
	 * @return the display_mode
	 */
	public int getDisplay_mode()
	{
		return display_mode;
	}
	
	/**
	 * Mira PreviewPanel
	 * @param display_mode the display_mode to set
	 */
	public void setDisplay_mode(int display_mode)
	{
		this.display_mode = display_mode;
	}
	
	/**
	 * Mira PreviewPanel
	 * @return the scrollbar_increment
	 */
	public int getScrollbar_increment()
	{
		return scrollbar_increment;
	}
	
	/**
	 * Mira PreviewPanel
	 * @param scrollbar_increment the scrollbar_increment to set
	 */
	public void setScrollbar_increment(int scrollbar_increment)
	{
		this.scrollbar_increment = scrollbar_increment;
	}
	
	public static void main(String[] arg)
	{
		
		FOPPreviewWindow window = new FOPPreviewWindow(null, true, null);
		
		window.setVisible(true);
	}
	
}
