/*
 * Connects the users view to the data providers and to an optional editor manager. The constructor
 * registers the controller on the view, which then uses it to fetch user and role lists and to
 * report row selection. A selection change fills the view's form. When no edit is running, it also
 * tells the manager whether a row is selected.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.module.utilizadores.users.ui.UsersViewInterface;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.error.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

public class UsersController implements UsersControllerInterface
{
    private final UsersViewInterface view;
    private EditorManagerInterface manager;
    
    /**
     * The view must be non-null, because it is told about this controller straight away.
     */
    public UsersController(UsersViewInterface view)
    {
        this.view = view;        
        
        this.view.setController(this);
    }
    
    public void setManager(EditorManagerInterface manager)
    {
        this.manager = manager;
    }      
    
    @Override
    public List<EvoUsrUserData> getUsersList()
    {
        // On a provider failure the exception is only logged and this empty list is returned, so
        // callers never see the error.
        List<EvoUsrUserData> usersList = new LinkedList<>();
        
        try
        {
            usersList = UsersDataProvider.getProvider().getUsers();
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        
        return usersList;
    }

    @Override
    public List<EvoUsrRoleData> getRolesList()
    {
        List<EvoUsrRoleData> rolesList = new LinkedList<>();
        
        try
        {
            rolesList = RolesDataProvider.getProvider().getRoles();
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        
        return rolesList;
    }
    
    @Override
    public IDObject[] getRolesIDObjects()
    {
        // Copies the roles into an array sized to the list; an empty list yields an empty array.
        List<EvoUsrRoleData> roles = getRolesList();
        
        return roles.toArray(new IDObject[roles.size()]);
    }
    
    @Override
    public void singleUserSelectionChanged(EvoUserTableBean beanSelected)
    {
        if (view != null)
        {
            // A new EvoUserBean is made on each selection, so role IDs set on an earlier bean are
            // not carried over.
            view.fill(beanSelected == null ? null : new EvoUserBean(beanSelected.getUserData()));
            
            // Skipped while an edit is running, so a row click does not switch the manager's
            // selection state in the middle of an edit.
            if ((manager != null) && (!manager.isEditingOrSuperIsEditing()))
                manager.select(beanSelected != null);
        }
            
    }
}
