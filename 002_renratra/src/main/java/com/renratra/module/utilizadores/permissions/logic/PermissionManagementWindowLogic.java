/*
 * Assembles the permission management window: it builds an editor manager around the
 * PermissionManagementPanelLogic singleton with five actions, puts that manager's toolbar at the
 * top, puts a ListedPanel holding the editor panel and the provider's search at the centre, and
 * enables editing only for users with the right permission. One instance is kept per process.
 * setupWindow must run once the window exists, because it adds components to its content pane.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementPanel;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementWindow;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.ui.ListedPanel;

import javax.swing.JPanel;

public class PermissionManagementWindowLogic
{
    private final PermissionManagementWindow window;
    /**
     * Set by the first getInstance call; later calls return it and ignore the window they pass.
     */
    private static PermissionManagementWindowLogic INSTANCE = null;

    /**
     * 
     * @throws java.lang.Exception
     */
    private PermissionManagementWindowLogic(PermissionManagementWindow _window) throws Exception
    {
        window = _window;
    }

    /**
     * 
     * @return PermissionManagementWindowLogic
     * @throws Exception
     */
    public static synchronized PermissionManagementWindowLogic getInstance(PermissionManagementWindow _window) throws Exception
    {
        if( INSTANCE == null )
        {
            INSTANCE = new PermissionManagementWindowLogic( _window );
        }
        return INSTANCE;
    }

    /**
     * 
     * @throws Exception
     */
    public void setupWindow() throws Exception
    {
        //editor manager action codes
        int[] actions = new int[]{DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE};

        //editor manager
        EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager( PermissionManagementPanelLogic.getInstance() , actions, "Permissoes" );

        //action panel
        ActionSet actionSet = manager.getActionSet();

        //editor
        PermissionManagementPanel panel = PermissionManagementPanelLogic.getInstance().getPanel();

        //add the action set panel to the window
        JPanel toolbar = actionSet.getToolbarPanel();
        // BorderLayout positions: the toolbar is placed "North" and the list/editor pane "Center".
        window.getContentPane().add( toolbar, "North" );

        //add the listed panel (editor and list) to the window
        ListedPanel listedPanel = new ListedPanel( panel, panel, manager, PermissionsDataProvider.getProvider() );
        // The same panel is passed as both of the first two arguments, and the permissions
        // provider supplies the search the list uses.
        window.getContentPane().add( listedPanel, "Center" );

        //enable the buttons
        manager.enable( PermissionsLogic.getLogic().hasPermission( PermissionManagementPanelLogic.class, "acesso_editar") || PermissionsLogic.getLogic().isUserRoot());
    }
}
