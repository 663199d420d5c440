/*
 * Standalone frame for managing roles: it sets the title and a BorderLayout content pane, then
 * hands the rest of the setup to RolesManagementWindowLogic, which receives this frame. Closing
 * only hides it. main starts it on its own after loading the database settings and running the
 * default database initializer.
 */
package com.renratra.module.utilizadores.roles.ui;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.utilizadores.roles.logic.RolesManagementWindowLogic;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.properties.EvoPropertyKey;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.db.DatabaseSettings;
import com.renratra.utils.tracker.TrackableWindow;

import java.awt.BorderLayout;

public class RolesManagementWindow extends EvoFrame implements TrackableWindow
{
	private static final long serialVersionUID = 1L;
	public static final String	TITLE	= "Gestão de Papeis";
	
	public RolesManagementWindow() throws Exception
	{
		// setupComponents runs first so the logic finds the title and the BorderLayout already in
		// place.
		setupComponents();
		RolesManagementWindowLogic.getInstance(this).setupWindow();
		this.setSize(1000, 600);
		this.setLocationRelativeTo(null);
	}
	
	private void setupComponents()
	{
		this.setTitle(TITLE);
		this.getContentPane().setLayout(new BorderLayout(5, 5));
	}

	@Override
	public boolean closeIfPossible()
	{
		// Always hides the frame and returns true, so the caller can treat it as closed.
		this.setVisible(false);
		return true;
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

	public static void main(String args[]) throws Exception
	{
		DatabaseSettings.load();
		new DefaultDatabaseInitializer().doInit();
		// Editing needs a user: the one the settings name, as the master frame start does.
		String user = EvoDefaultPropertiesLoader.getInstance().findProperty(EvoPropertyKey.APP.DEFAULT_USERNAME);
		// No login is tried when no default username is configured.
		if (user != null) UsersLogic.getLogic().doLogin(user, EvoDefaultPropertiesLoader.getInstance().findProperty(EvoPropertyKey.APP.DEFAULT_PASSWORD, ""));
		RolesManagementWindow window = new RolesManagementWindow();
		window.setVisible(true);
	}

}
