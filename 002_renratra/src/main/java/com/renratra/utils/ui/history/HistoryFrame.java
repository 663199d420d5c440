package com.renratra.utils.ui.history;

import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.window.CustomJFrame;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class HistoryFrame extends CustomJFrame{
	private static final long serialVersionUID = 1L;

	private HistoryPanel iPanel;
	private String iTitle;
	private boolean iActive = true;
	
	/**
	 * Creates a frame showing a history panel; the data is loaded when the window opens.
	 * @param title window title
	 * @param provider source of the table data
	 * @throws Exception 
	 */
	public HistoryFrame(String title, HistoryDataProvider provider) throws Exception{
		iPanel = new HistoryPanel(this, title, provider);
		iTitle = title;
		// Loading on open means reload errors are shown in a dialog instead of being thrown to the
		// caller.
		this.addWindowListener(new WindowAdapter(){
			public void windowOpened(WindowEvent e){
				try {
					iPanel.reload();
				}catch (Exception ex){
					DialogException.showException(ex);
				}
			}
		});
		
		initComponents();
	}
	
	private void initComponents(){
		setTitle(iTitle);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(iPanel, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}
	
	public boolean getActive(){
		return iActive;
	}
	
	/**
	 * Reached from the window's close button and from the panel's Fechar button. getActive reports
	 * false from then on.
	 */
	public void close(){
		iActive = false;
		setVisible(false);
		dispose();
	}
}
