/*
 * Answers permission questions for the current user. A check names a class and a key;
 * hasPermission first makes sure a permission row exists for that pair, creating one if none is
 * found, and then asks the shared PermissionsDataProvider whether the user's roles grant it. Root
 * and admin status come from the current user's level number instead of from permission rows. The
 * object and Class overloads reduce to the class name string before the lookup.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.inner.EvoUsrUser;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.data.IDObject;

/**
 * Logic related to <code>PermissionData</code>
 * 
 */
public class PermissionsLogic
{
    /**
     * Created on the first getLogic call and reused afterwards.
     */
    private static PermissionsLogic logic = null;

    private final PermissionsDataProvider provider;

    /**
     * PermissionsLogic
     * 
     * @throws java.lang.Exception
     */
    private PermissionsLogic() throws Exception
    {
        provider = PermissionsDataProvider.getProvider();
    }

    /**
     * getLogic
     * 
     * @return PermissionsLogic
     * @throws Exception
     */
    public static PermissionsLogic getLogic() throws Exception
    {
        if( logic == null )
        {
            logic = new PermissionsLogic();
        }

        return logic;
    }

    /**
     * hasPermission
     * 
     * @param obj
     * @param key
     * 
     * @return boolean
     * @throws Exception
     */
    public boolean hasPermission( Object obj, String key ) throws Exception
    {                                                                                 
        // Uses the runtime class of the object, so a subclass is checked under its own name.
        return hasPermission( obj.getClass(), key );
    }

    /**
     * hasPermission
     * 
     * @param cl
     * @param key
     * 
     * @return boolean
     * @throws Exception
     */
    public boolean hasPermission( Class cl, String key ) throws Exception
    {
        // Class.getName() is used, e.g. "com.a.B" for a top-level class B.
        return hasPermission( cl.getName(), key );
    }

    /**
     * hasPermission
     * 
     * @param clazz
     * @param key
     * 
     * @return boolean
     * @throws Exception
     */
    public boolean hasPermission( String clazz, String key ) throws Exception
    {
        //gets the current user
        EvoUsrUserData user = UsersLogic.getLogic().getCurrentUser();
        EvoUsrPermissionData perm = provider.getPermissionByKey( clazz, key );

        //create the permission if it doesn't exist
        if( perm == null )
        {             
            // A missing key is registered on first use, with the description set to class and key
            // joined by a colon, e.g. "com.a.B:acesso_editar". This runs even when there is no
            // current user.
            perm = new EvoUsrPermissionData();
            perm.setClass_( clazz );
            perm.setKey( key );
            perm.setDescription( clazz + ":" + key );
            perm.save();
        }

        boolean has = false;

        // With no logged-in user the answer is false, without querying the role links.
        if( user != null )
        {
            has = provider.checkPermissionForUser( user.getId(), clazz, key );
        }

        return has;
    }

    /**
     * getActiveRoles
     * 
     * @return IDObject[]
     * @throws Exception
     */
    public IDObject[] getActiveRoles() throws Exception
    {             
        return provider.getActiveRoles();
    }

    /**
     * getPermission
     * 
     * @param cl
     * @param key
     * 
     * @return EvoUsrPermissionData
     * @throws Exception
     */
    public EvoUsrPermissionData getPermission( String cl, String key ) throws Exception
    {    
        // Goes through the shared provider like the other lookups, so duplicate rows for the pair
        // are pruned here as well.
        return PermissionsDataProvider.getProvider().getPermissionByKey( cl, key );
    }

    public boolean isUserRoot() throws Exception 
    {
        EvoUsrUser user = UsersLogic.getLogic().getCurrentUser();
        // Level 0 is root; a missing user is never root.
        return user != null && user.getUser_level().intValue() == 0;
    }

    public boolean isUserAdmin() throws Exception 
    {
        EvoUsrUser user = UsersLogic.getLogic().getCurrentUser();
        // Levels 0 and 1 both count as admin, so root users are admins too.
        return user != null && ( user.getUser_level().intValue() == 1 || user.getUser_level().intValue() == 0 );
    }
}
