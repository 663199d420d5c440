/*
 * Places the table in a scroll pane that always shows a vertical scrollbar. The table's toolbar,
 * if it has one, goes at the border position held in toolbarPlacing. The two constants are
 * BorderLayout constraints.
 */
package com.renratra.swing.table;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class FullTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String TOOLBAR_ON_TOP = BorderLayout.NORTH;
	public static final String TOOLBAR_ON_BOTTOM = BorderLayout.SOUTH;
	
	private final Table table = new Table();
	private final JScrollPane scroll = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	private boolean showToolbar = true;
	private String toolbarPlacing = TOOLBAR_ON_TOP;
	
	public FullTablePanel(){
		setupComponents();
	}

	private void setupComponents() {
		BorderLayout layout = new BorderLayout(0, 0);
		setLayout(layout);
		
		JComponent toolbar = table.getToolbar();
		// showToolbar and toolbarPlacing are read only here, during construction, so changing them
		// later does not move or remove the toolbar.
		if(toolbar!=null && showToolbar){
			add(toolbar, toolbarPlacing);
		}
		add(scroll, BorderLayout.CENTER);
		
	}
	
}
