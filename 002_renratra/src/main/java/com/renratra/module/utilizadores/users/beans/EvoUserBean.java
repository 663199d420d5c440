/*
 * Wraps one user record together with a chosen list of role IDs and persists both. save hashes the
 * password when needed, writes the user, and then replaces all of that user's role links with the
 * held IDs. delete only stamps a deletion time and saves the record.
 */
package com.renratra.module.utilizadores.users.beans;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.crypt.MD5;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class EvoUserBean
{
    
    /**
     * Stays null until setRoles is called; if it is still null at save, the user's existing roles
     * are removed and none are added.
     */
    private List<Integer> rolesIDs = null;
    private final EvoUsrUserData user;
    
    
    public EvoUserBean(EvoUsrUserData user)
    {        
        this.user = user;        
    }
    
    public EvoUsrUserData getUser()
    {
        return user;
    }
    
    public void setRoles(List<Integer> roles)
    {
        this.rolesIDs = roles;
    }
    
    public void setRoles(Integer[] roles)
    {
        setRoles( Arrays.asList(roles));
    }
        
    public void save() throws Exception
    {
        if(user != null)            
        {
            // A new user always gets its password hashed, and a null password is hashed as the
            // empty string.
            if (user.isNew())
            {
                user.setDevel(Boolean.FALSE);                
                user.setPassword(MD5.getMD5(user.getPassword() == null ? "" : user.getPassword()));
                user.setHash_type("md5");
            }
            else if (user.getHash_type() == null || user.getHash_type().equalsIgnoreCase("plain") || UsersLogic.getLogic().isPasswordChanged(user.getId(), user.getPassword()))
            {
                user.setPassword(MD5.getMD5(user.getPassword() == null ? "" : user.getPassword()));
                user.setHash_type("md5");
            }
            
            user.save();
            
            // The existing role links are removed before the held ones are inserted, so repeated
            // saves do not duplicate links.
            RolesDataProvider.getProvider().deleteRoles(user);
            
            if(rolesIDs != null)                    
                for (Integer roleID : rolesIDs)
                {
                    EvoUsrUsersRolesData role = new EvoUsrUsersRolesData();
                    role.setToUser_id(user);
                    role.setRole_id(roleID);    
                    
                    role.save();
                }                        
        }
    }
    
    public void delete() throws Exception
    {
        if(user != null)            
        {                                
            // Soft delete: the row stays and only the deletion timestamp is set.
            user.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));                        
            user.save();
        }
    }
    
}
