/*
 * Edits one user in a panel whose widgets come from a UsersViewStash: user details, roles, the
 * users table, the level combo and the active check box. fill clears the view, then loads a bean's
 * user details and role ids; save reads them back into a bean. setEnabled switches between edit
 * mode, where the detail panels are enabled and the table is not, and browse mode. In edit mode it
 * also limits which user levels can be chosen, based on the logged-in user's level. setController
 * passes the controller on and reloads the table from its user list.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.module.utilizadores.users.UserConstants;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.module.utilizadores.users.logic.UsersControllerInterface;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Container;
import java.util.List;

public class UsersAbstractView extends EvoControllablePanel<EvoUserBean> implements UsersViewInterface {
    private static final long serialVersionUID = 1;
    protected final UsersViewStash stash = new UsersViewStash();
    /**
     * Bean last filled or saved. Its user drives the level limits in setEnabled.
     */
    protected EvoUserBean currentUser = null;
    protected UsersControllerInterface controller = null;

    /**
     * Any failure is logged and yields null, which skips the level limits in setEnabled.
     */
    private EvoUsrUserData getUserLogged() {
        EvoUsrUserData userLogged = null;
        
        try {
            userLogged = UsersLogic.getLogic().getCurrentUser();
        }
        catch(Exception e) {
            ErrorLogger.logException(e);
        }
        
        return userLogged;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        this.stash.getPanelRoles().setEnabled(enabled);
        this.stash.getPanelUser().setEnabled(enabled);
        // The table is the inverse of the editors: it is enabled only while editing is off.
        this.stash.getTableUsers().setEnabled(!enabled);
        
        //setUserLimitations
        EvoUsrUserData userLogged = this.getUserLogged();
        EvoUsrUserData userSelected = currentUser == null ? null : currentUser.getUser();
        MappableObject levelSelected = (MappableObject) this.stash.getComboLevel().getSelectedItem();
        
        // Existing user in edit mode: the level is locked by default. It stays locked, along with
        // the active box, when the selected user is the logged user. It is reopened only when the
        // logged user's level number is lower than the selected user's. Example: logged 0 with
        // selected 1 offers User and Admin; logged 1 with selected 2 offers only User.
        if(userSelected != null && enabled) {
            this.stash.getComboLevel().setEnabled(false);
            
            if(userLogged != null) {
                if(userSelected.equals(userLogged)) {
                    this.stash.getComboLevel().setEnabled(false);
                    this.stash.getCheckActivo().setEnabled(false);
                }
                else if(userLogged.getUser_level() < userSelected.getUser_level()) {
                    this.stash.setSelectableUserLevels(  
                        userLogged.getUser_level().equals(0) ?
                        new MappableObject[]{ UserConstants.levelUser, UserConstants.levelAdmin }
                        :
                        new MappableObject[]{ UserConstants.levelUser }
                    );
                    
                    // The choice read before the level list changed is selected again.
                    this.stash.getComboLevel().setSelectedItem(levelSelected);
                    this.stash.getComboLevel().setEnabled(true);
                }
            }
        }
        else if(enabled && userLogged != null) {
            MappableObject[] levels = null;

            if(userLogged.getUser_level().equals(0)) {
                levels = new MappableObject[]{ UserConstants.levelUser, UserConstants.levelAdmin, UserConstants.levelRoot };
            }
            else if(userLogged.getUser_level().equals(1)) {
                levels = new MappableObject[]{ UserConstants.levelUser, UserConstants.levelAdmin };
            }
            else if(userLogged.getUser_level().equals(2)) {
                levels = new MappableObject[]{ UserConstants.levelUser };
            }
            
            this.stash.setSelectableUserLevels(levels);
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.currentUser = null;

        this.stash.getPanelRoles().clear();
        this.stash.getPanelUser().clear();

        // A cleared view offers all three levels again until setEnabled narrows them.
        this.stash.setSelectableUserLevels( 
            UserConstants.levelUser, 
            UserConstants.levelAdmin, 
            UserConstants.levelRoot
        );
    }

    @Override
    public void fill(EvoUserBean value) {
        // Clearing first means a null bean, or one without a user, leaves the view empty.
        this.clear();
        this.currentUser = value;
        
        if( this.currentUser != null && this.currentUser.getUser() != null ) {
            //user
            this.stash.getPanelUser().fill(this.currentUser);
            
            //roles
            List<EvoUsrUsersRolesData> userRoles = this.currentUser.getUser().fromEvoUsrUsersRoles_user_id();
            // Role ids are copied from the user's role link rows in list order.
            Integer[] roles = new Integer[ userRoles.size() ];
            
            for( int i = 0; i < userRoles.size(); i++ ) {
                roles[ i ] = userRoles.get( i ).getRole_id();
            }
            
            this.stash.getPanelRoles().fill( roles );
        }
    }

    @Override
    public EvoUserBean save() {
        this.currentUser = this.stash.getPanelUser().save();
        
        // Roles are attached only when the user panel produced a bean.
        if( this.currentUser != null ) {
            Integer[] roles = (Integer[]) this.stash.getPanelRoles().save();
            this.currentUser.setRoles( roles );
        }
        
        return this.currentUser;
    }
    
    
    public void reloadTable(){
        // The selected bean is remembered and handed back to setSelectedRow after the rows are
        // rebuilt. With no controller, the table stays empty.
        EvoUserTableBean selectedUser = (EvoUserTableBean) this.stash.getTableUsers().getSelectedRow();
        
        this.stash.getTableUsers().clearSelection();
        this.stash.getTableUsers().clearTable();
        
        if(this.controller != null) {
            List<EvoUsrUserData> users = this.controller.getUsersList();
            
            for( EvoUsrUserData user : users )
            {   this.stash.getTableUsers().addRow( new EvoUserTableBean(user) );
            }
        }
        
        this.stash.getTableUsers().setSelectedRow( selectedUser );
        
    }
    

    public EvoUserBean getCurrentUser() {
        return currentUser;
    }

    /**
     * The roles panel gets the controller too. The table is reloaded only for a non-null
     * controller.
     */
    public void setController(UsersControllerInterface controller) {
        this.controller = controller;
        this.stash.setController(controller);
        this.stash.getPanelRoles().setController(controller);
        
        if(controller != null) {
            this.reloadTable();
        }
    }

    public Container asContainer() {
        return this;
    }
}
