/*
 * Backs the roles editor: the editor manager calls clear, save, delete, reload and
 * enableComponents, and each forwards to one shared RolesManagementPanel while storing through the
 * role entity and the permissions provider. Both this logic and its panel are created on first
 * request and then reused. Failures inside these callbacks are logged through ErrorLogger rather
 * than thrown, and save and delete report them by returning false.
 */
package com.renratra.module.utilizadores.roles.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.roles.ui.RolesManagementPanel;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;

/**
 * Logic used to handle changes to and from the Roles Panel
 *
 *
 */
public class RolesManagementPanelLogic implements EditorInterface{
    /**
     * Created lazily by getPanel with this logic as its owner, so every callback acts on the same
     * panel.
     */
    private RolesManagementPanel panel = null;
    
    private static RolesManagementPanelLogic INSTANCE = null;
    
    private final RolesDataProvider rolesProvider;
    
    private final PermissionsDataProvider permissionProvider;
    
    
    
    /**
     * Private so only getInstance builds it; both providers come from their own shared instances.
     */
    private RolesManagementPanelLogic() throws Exception{
        
        this.rolesProvider = RolesDataProvider.getProvider();
        this.permissionProvider = PermissionsDataProvider.getProvider();
    }
    
    
    /**
     * 
     * @return Instance of the roles panel logic
     * @throws Exception
     */
    public synchronized static RolesManagementPanelLogic getInstance()throws Exception{
        if(INSTANCE==null){
            INSTANCE = new RolesManagementPanelLogic();
        }
        
        return INSTANCE;
    }
    
    
    /**
     * Function to retrieve the panel created to handle action for CRUD
     * @return RolesManagementPanel used for the functionality required
     * @throws Exception 
     */
    public RolesManagementPanel getPanel() throws Exception{
        if(this.panel==null){
            this.panel = new RolesManagementPanel(this);
        }
        
        return this.panel;
    }

    
    @Override
    public void clear() {
        try{
            this.getPanel().clear();
        }catch(Exception ex){
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public boolean delete() {
        boolean deleted = false;
        try{
            
            EvoUsrRoleData currentRole = this.getPanel().getCurrentRole();
            
            // The role row is not removed: stamping deleted_stamp drops it from the active-role
            // list and the search, which select only rows whose deleted_stamp is null. With no
            // current role the call fails, the error is logged and false is returned.
            currentRole.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
            
            currentRole.save();
            
            
            deleted = true;
        }catch(Exception e){
            ErrorLogger.logException(e);
        }
        
        return deleted;
    }

    @Override
    public void enableComponents(boolean enable) {
        try{
            this.getPanel().setEnabled(enable);
        }catch(Exception e){
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void print() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public void reload() {
       try{
                // Refills the role shown, with its name and permissions as stored, or clears the
                // panel when there is none.
                EvoUsrRoleData shownRole = getPanel().getCurrentRole();
                if(shownRole != null && shownRole.getId() != null){
                    getPanel().fill(shownRole.getId());
                }else{
                    getPanel().clear();
                }

        }catch (Exception e ){
            ErrorLogger.logException(e);
        }
        
    }

    @Override
    public boolean save() {
        boolean saved = false;
        try{
            // The panel turns its fields into a role object; it is saved first so that a newly
            // created role has an id before permissions are linked to it.
            EvoUsrRoleData currentRole = (EvoUsrRoleData)this.getPanel().save();
            
            currentRole.save();
            
            // The ids ticked in the permission list are handed to the provider under this role's
            // id; if any step throws, saved stays false.
            Integer[] permissions = this.getPanel().getPermissionRelation().getSelected();
            
            permissionProvider.setPermissionsToRole(currentRole.getId(), permissions);
            
            saved = true;
        }catch(Exception e){
            ErrorLogger.logException(e);
        }
        
        return saved;
    }

     
    @Override
    public boolean search() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    

    /**
     * Delegates to the roles provider, which loads the role entity through its id column.
     */
    public EvoUsrRoleData getRoleById(Integer roleID) throws Exception {
        return this.rolesProvider.getRoleById(roleID);
    }


    public Integer[] getPermissionsIdByRoleID(Integer roleID) throws Exception {
        return this.permissionProvider.getPermissionsIdByRoleID(roleID);
    }
    
}
