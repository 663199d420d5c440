/*
 * Connects the permission editor panel to the permission data: one shared instance, from
 * getInstance, lazily builds a single PermissionManagementPanel and answers the editor-manager
 * callbacks (clear, delete, enable, reload, save) by acting on that panel. Each callback catches
 * and logs its own exceptions, so the manager only sees a boolean result or nothing. Deleting is
 * soft: the current permission gets a deletion timestamp and is saved. Records are loaded by id
 * through the shared PermissionsDataProvider, which is taken when the instance is built.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementPanel;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;

/**
 * Permission management panel related logic
 * 
 */
public class PermissionManagementPanelLogic implements EditorInterface
{                                                                                                     
    /**
     * Created on the first getPanel call and kept for the life of this object, so every callback
     * works on the same panel.
     */
    private PermissionManagementPanel panel = null;
    private static PermissionManagementPanelLogic INSTANCE = null;
    /**
     * Taken in the constructor from PermissionsDataProvider.getProvider(), so this holds the
     * shared provider.
     */
    private final PermissionsDataProvider permissionProvider;

    /**
     * 
     * 
     * @throws java.lang.Exception
     */
    public PermissionManagementPanelLogic() throws Exception
    {
        permissionProvider = PermissionsDataProvider.getProvider();
    }

    /**
     * 
     * @return PermissionManagementPanelLogic
     * @throws Exception
     */
    public static synchronized PermissionManagementPanelLogic getInstance() throws Exception
    {
        // Checked under the class lock, so concurrent first calls still build only one instance.
        if( INSTANCE == null )
        {
            INSTANCE = new PermissionManagementPanelLogic();
        }

        return INSTANCE;
    }

    /**
     * 
     * @return PermissionManagementPanel
     * @throws Exception
     */
    public PermissionManagementPanel getPanel() throws Exception
    {                                   
        if( panel == null )
        {
            // The panel gets this object as its logic, so the panel and its logic refer to each
            // other.
            panel = new PermissionManagementPanel( this );
        }

        return panel;
    }

    @Override
    public void clear()
    {
        try
        {
            getPanel().clear();
        }
        catch( Exception ex )                            
        {
            ErrorLogger.logException( ex );
        }
    }

    /**
     * Marks the current permission as deleted instead of removing its row; search only lists rows
     * whose deleted_date is null. Returns false if any step throws, including a null current
     * permission, and the exception is only logged.
     */
    @Override
    public boolean delete()
    {
        boolean deleted = false;
        try
        {
            EvoUsrPermissionData currentPermission = getPanel().getCurrentPermission();
            // The deletion time is the moment of the call, taken from the system clock.
            currentPermission.setDeleted_date( new Timestamp( System.currentTimeMillis() ) );
            currentPermission.save();
            deleted = true;
        }
        catch( Exception e ) 
        {
            ErrorLogger.logException( e );
        }
        return deleted;
    }

    @Override
    public void enableComponents( boolean enable )
    {
        try
        {
            getPanel().setEnabled( enable );                                                                
        }
        catch( Exception e )
        {
            ErrorLogger.logException( e );
        }
    }

    /**
     * NOT SUPPORTED
     */
    @Override
    public void print()
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    @Override
    public void reload()
    {
        try
        {
            // Shows the permission on the panel again as stored, or an empty panel when there is
            // none.
            EvoUsrPermissionData shownPermission = getPanel().getCurrentPermission();
            // A permission with a null id has no stored row to read back, so the panel is cleared
            // instead.
            if( shownPermission != null && shownPermission.getId() != null )
            {
                getPanel().fill( shownPermission.getId() );
            }
            else
            {
                getPanel().clear();
            }
        }
        catch( Exception e )
        {
            ErrorLogger.logException( e );
        }
    }

    /**
     * Takes the edited object from the panel, persists it, and returns true only when both steps
     * succeed; a failed cast or save is logged and returns false.
     */
    @Override
    public boolean save()
    {
        boolean saved = false;
        try
        {                                                        
            EvoUsrPermissionData currentPermission = (EvoUsrPermissionData) getPanel().save();
            currentPermission.save();
            saved = true;
        }
        catch( Exception e )
        {
            ErrorLogger.logException( e );
        }
        return saved;
    }

    /**
     * NOT SUPPORTED
     */
    @Override
    public boolean search()
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * 
     * @throws Exception 
     */
    public EvoUsrPermissionData getPermissionById( Integer permissionID ) throws Exception
    {
        // Delegates to the provider, which loads by the "id" column through the shared entity
        // provider.
        return permissionProvider.getPermissionById( permissionID );
    }
}
