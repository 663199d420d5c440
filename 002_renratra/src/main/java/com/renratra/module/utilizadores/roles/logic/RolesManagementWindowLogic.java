/*
 * Assembles the roles management window. An editor manager built over the roles panel logic
 * supplies a toolbar placed at the top, and a ListedPanel joining the roles panel, that manager
 * and the roles provider fills the centre. Editing is then switched on only for users granted the
 * edit access right on roles, or for the root user.
 */
package com.renratra.module.utilizadores.roles.logic;

import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.roles.ui.RolesManagementPanel;
import com.renratra.module.utilizadores.roles.ui.RolesManagementWindow;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.ui.ListedPanel;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 *  Logic used to handle changes to and from the Roles Management Window
 *
 */
public class RolesManagementWindowLogic {
        
    private final RolesManagementWindow window;
    
    /**
     * Holds the first logic created; later getInstance calls return it and ignore the window they
     * pass, so it stays bound to the first window.
     */
    private static RolesManagementWindowLogic INSTANCE = null;
    
    private RolesManagementWindowLogic(RolesManagementWindow _window) throws Exception {
        this.window = _window;
        

    }
    
    /**
     * 
     * @return Instance of the roles window logic
     * @throws Exception
     */
    public synchronized static RolesManagementWindowLogic getInstance(RolesManagementWindow _window)throws Exception{
        if(INSTANCE==null){
            INSTANCE = new RolesManagementWindowLogic(_window);
        }
        
        return INSTANCE;
    }


    /**
     * Function used to Setup the Roles Management Window
     * @throws Exception 
     */
    public void setupWindow() throws Exception {
        // Editor action codes shown in the toolbar
        int[] actions = {DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE};
        
        // The manager drives RolesManagementPanelLogic through its editor callbacks for the listed
        // actions, under the name Permissoes.
        EditorManagerInterface manager  = DefaultEditorManagerFactory.getFactory().createEditorManager(RolesManagementPanelLogic.getInstance(), actions, "Permissoes");
        
        ActionSet actionSet = manager.getActionSet();
        RolesManagementPanel panel = RolesManagementPanelLogic.getInstance().getPanel();
        JPanel toolbar = actionSet.getToolbarPanel();
        
        this.window.getContentPane().add(toolbar, BorderLayout.NORTH);
        
        // The roles panel fills both of the first two arguments, and the roles provider is passed
        // alongside the manager.
        ListedPanel listedPanel = new ListedPanel(panel, panel, manager, RolesDataProvider.getProvider());
        
        
        this.window.getContentPane().add(listedPanel, BorderLayout.CENTER);
        
        // A user lacking acesso_editar on the panel logic still sees the window, but the manager
        // is disabled unless that user is root.
        manager.enable(PermissionsLogic.getLogic().hasPermission(RolesManagementPanelLogic.class, "acesso_editar") || PermissionsLogic.getLogic().isUserRoot());
    }
}
