/*
 * Frame for user management whose content pane is set up by UserManagementPanelLogic; it closes
 * only when that logic reports no edit in progress.
 */
package com.renratra.module.utilizadores.ui;

import com.renratra.module.utilizadores.logic.UserManagementPanelLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tracker.TrackableWindow;

public class UserManagementWindow extends EvoFrame implements TrackableWindow
{
	private static final long serialVersionUID = 1L;
	public static final String	TITLE	= "Gestão de Utilizadores";
	
	private final UserManagementPanelLogic logic;
	
	public UserManagementWindow() throws Exception
	{
		this.logic = UserManagementPanelLogic.getInstance(getContentPane());
		setupComponents();
		logic.setupPanel();
		this.setSize(1000, 600);
		this.setLocationRelativeTo(null);
	}
	
	private void setupComponents()
	{
		this.setTitle(TITLE);
	}

	@Override
	public void open()
	{
		this.setVisible(true);
	}

	@Override
	public void refresh() 
	{
	}
	
	@Override
	public boolean closeIfPossible()
	{
		// While an edit is in progress the frame stays visible and false is returned, so the
		// caller keeps it open.
		boolean editing = logic.isEditing();
		if (!editing)
		{
			this.setVisible(false);
		}
		return !editing;
	}
}
