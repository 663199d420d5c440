/*
 * Builds the user-management screen inside a given Swing container. One logic object is kept per
 * container, and setupPanel wires a users view to an editor manager with new, edit, cancel, save
 * and delete actions. It places the manager's toolbar above the view and enables editing only for
 * users with the edit permission, root or admin. isEditing must follow setupPanel, since the
 * manager is null until then and the call would throw NullPointerException.
 */
package com.renratra.module.utilizadores.logic;

import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.users.logic.UserPanelLogic;
import com.renratra.module.utilizadores.users.logic.UsersController;
import com.renratra.module.utilizadores.users.ui.UsersAbstractView;
import com.renratra.module.utilizadores.users.ui.UsersView_1;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class UserManagementPanelLogic
{
	/**
	 * Keyed by container and guarded by LOCK, so these factory methods give each container at most
	 * one logic object.
	 */
	private static final Map<Container, UserManagementPanelLogic> INSTANCES = new HashMap<Container, UserManagementPanelLogic>();
	
	private static final Object LOCK = new Object();
	
	private final Container container;
	private final UsersAbstractView usersPanel; 

	private EditorManagerInterface manager = null;
	
	private UserManagementPanelLogic(UsersAbstractView gestaoPanel, Container cont) throws Exception
	{
		usersPanel = gestaoPanel;
		container = cont;
	}

	public static UserManagementPanelLogic getInstance(UsersAbstractView gestaoPanel, Container cont) throws Exception
	{
		UserManagementPanelLogic logic = null;
		synchronized (LOCK)
		{
			// If the container already has logic, that instance is returned and gestaoPanel is
			// ignored, so the first view given wins.
			logic = INSTANCES.get(cont);	
			if (logic == null)
			{
				logic = new UserManagementPanelLogic(gestaoPanel, cont);
				INSTANCES.put(cont, logic);				
			}	

		}		
		return logic;
	}
	public static UserManagementPanelLogic getInstance(Container cont) throws Exception
	{
		UserManagementPanelLogic logic = null;
		synchronized (LOCK)
		{
			logic = INSTANCES.get(cont);	
			if (logic == null)
			{
				// With no view passed in, a new UsersView_1 is created for the container.
				logic = new UserManagementPanelLogic(new UsersView_1(), cont);
				INSTANCES.put(cont, logic);				
			}	

		}		
		return logic;
	}	
	public void setupPanel() throws Exception
	{
		// acoes da barra de ferramentas
		final int actions[] = new int[]
		{ 
				DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL,
				DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE
		};		
		final UsersController controller = new UsersController(usersPanel);
		// editor
		final UserPanelLogic editor = new UserPanelLogic(usersPanel);
		// manager
		manager = DefaultEditorManagerFactory.getFactory().createEditorManager(
				editor, actions, "Utilizadores");
		
		final ActionSet actionSet = manager.getActionSet();
		final JPanel toolbar = actionSet.getToolbarPanel(true,
				UIActionConstants.ICON_SIZE.MEDIUM);

		// The controller receives the manager only after it is built, since creating the manager
		// needs the editor first.
		controller.setManager(manager);

		// montar painel
		container.setLayout(new BorderLayout(5,5));
		container.add(toolbar, BorderLayout.NORTH);
		container.add(usersPanel, BorderLayout.CENTER);

		// Editing is enabled when any one of the three permission checks passes.
		manager.enable(PermissionsLogic.getLogic().hasPermission(UserPanelLogic.class, "acesso_editar") || PermissionsLogic.getLogic().isUserRoot() || PermissionsLogic.getLogic().isUserAdmin());

	}
	
	public boolean isEditing()
	{
		return manager.isEditing();
	}
}
