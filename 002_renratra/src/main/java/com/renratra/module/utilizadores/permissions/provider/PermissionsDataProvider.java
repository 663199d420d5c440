/*
 * Reads and writes permission data: it looks up permission rows by id or by class and key, checks
 * whether a user's roles grant a permission, lists permissions for search dialogs, and replaces
 * the permission links of a role. One instance is created lazily under a lock and shared by the
 * logic classes. SQL is built with Select2, Insert and Delete and run on a shared executer from
 * the default DBManager, while whole entity objects are loaded through the default object
 * provider. Each class and key pair is meant to match one live row, and lookups by key delete an
 * extra match when they find one.
 */
package com.renratra.module.utilizadores.permissions.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

import java.util.List;

public class PermissionsDataProvider implements SearchExecuter
{
    private static PermissionsDataProvider provider = null;
    private static final Object LOCK = new Object();

    /**
     * Header labels for the search list, in the same order as the description, class and key
     * columns that search returns after the id.
     */
    private static String[] SEARCH_COLUMNS = new String[]{"Descri\u00e7\u00e3o", "Classe", "Chave"};
    private final Executer EXECUTER;
    /**
     * Filled on the first getActiveRoles call and then returned without running the query again.
     */
    private IDObject[] activeRoles = null;
    protected ProviderInterface<EvoDataObject,EvoDataException> ENTITY_PROVIDER;

    /**
     * 
     * @throws java.lang.Exception
     */
    private PermissionsDataProvider() throws Exception
    {
        // Obtains a shared executer
        DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
        // The executer comes from the DBManager registered as "DEFAULT_DBMANAGER", and this
        // provider is passed to getSharedExecuter.
        this.EXECUTER = dbm.getSharedExecuter(this);
        this.ENTITY_PROVIDER = (ProviderInterface)Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }

    /**
     * 
     * @return PermissionsDataProvider
     * 
     * @throws Exception
     */
    public static PermissionsDataProvider getProvider() throws Exception
    {
        // The creation check runs inside LOCK, so only one instance is built even when threads
        // race on the first call.
        synchronized( LOCK )
        {
            if( provider == null )
            {
                provider = new PermissionsDataProvider();
            }
        }
        return provider;
    }

    /**
     * 
     * @return boolean
     * @throws Exception
     */
    public boolean checkPermissionForUser( Integer userID, Class cl, String key ) throws Exception                                                                     
    {
        // Uses getCanonicalName(), which for nested classes differs from the getName() form used
        // by PermissionsLogic.
        return checkPermissionForUser( userID, cl.getCanonicalName(), key );
    }

    /**
     * 
     * @return boolean
     * @throws Exception
     */
    public boolean checkPermissionForUser( Integer userID, String clazz, String key ) throws Exception
    {                                                                                   
        // Joins the user's roles to their role-permission links and to the permission row,
        // filtered on user id, class and key. It selects the links' remove flag together with
        // count(*), and evo_usr_roles_permissions.remove is named again in a later argument.
        Select2 select = new Select2( new String[]{"evo_usr_users_roles", "evo_usr_roles_permissions", "evo_usr_permission" }, new Integer[]{ Select2.JOIN_INNER, Select2.JOIN_INNER },
            new Expression[]{ new Field( "role_id", "evo_usr_users_roles" ).isEqual( new Field( "role_id", "evo_usr_roles_permissions" ) ), new Field( "permission_id", "evo_usr_roles_permissions" ).isEqual( new Field( "id", "evo_usr_permission" ) ) }, new String[]{"evo_usr_roles_permissions.remove", "count(*)"}, new Field( "user_id", "evo_usr_users_roles" ).isEqual( userID ).and( new Field( "class" ).isEqual( clazz ) ).and( new Field( "key" ).isEqual( key ) ),
            null, new String[]{"evo_usr_roles_permissions.remove"}, null, null );

        Virtual2DArray array = EXECUTER.executeQuery( select );

        boolean perm = false;

        //if the array has only one column then it got results
        if( array.columnLength() == 1 )
        {
            //get permission 
            Boolean remove = (Boolean)array.get( 0, 0 );

            //check for nulls
            if( remove != null )
            {
                // Only a result whose columnLength() is 1 is read, and only its first cell.
                // remove=false grants, while remove=true, a null cell or any other result shape
                // denies.
                perm = !remove.booleanValue();
            }    
        }

        return perm;
    }


    @Override
    public String[] getColumnNames()
    {                                              
        return SEARCH_COLUMNS;
    }

    @Override
    public String getSearchTitle()
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    @Override
    public boolean hasDetails()
    {
        return false;
    }

    /**
     * Search
     * 
     * @param pattern
     * 
     * @return Virtual2DArray
     * @throws Exception
     */
    @Override
    public Virtual2DArray search( String pattern ) throws Exception
    {
        // Wrapping with % turns the text into a substring match, e.g. "user" becomes "%user%", and
        // an empty pattern becomes "%%".
        pattern = "%" + pattern + "%";

        // Only rows with a null deleted_date are returned, matching the pattern on description,
        // class or key. The columns come back as id, description, class, key.
        Select2 select = new Select2( "evo_usr_permission", new Field( "deleted_date" ).isEqual( null ).and( new Field( "description" ).isLike( pattern ).or( new Field( "class" ).isLike( pattern ).or( new Field( "key" ).isLike( pattern ) ) ) ), "id", "description", "class", "key" );

        return EXECUTER.executeQuery( select );
    }

    @Override
    public void showDetails( SearchDialog dialog, Object object ) throws Exception
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * 
     * @throws Exception 
     */
    public EvoUsrPermissionData getPermissionById( Integer permissionID ) throws Exception
    {
        return ENTITY_PROVIDER.load( EvoUsrPermissionData.class, permissionID, "id" );
    }

    /**
     * 
     * @throws Exception 
     */
    public EvoUsrPermissionData getPermissionByKey( String cl, String key ) throws Exception
    {
        // Loads live rows, with a null deleted_date, whose class and key match, with
        // evo_usr_permission.id given as the last argument.
        List<EvoUsrPermissionData> results = ENTITY_PROVIDER.listLoad( EvoUsrPermissionData.class, new Object[]{cl, key, null}, new String[]{"class", "key", "deleted_date"}, new String[]{"evo_usr_permission.id"} );

        //Delete a duplicate permission
        if( results.size() > 1 )
        {
            // Only the entry at index 1 is deleted, so with three matches one extra stays until
            // the next lookup. A failed delete is only logged, and the entry at index 0 is still
            // returned.
            ErrorLogger.logException( new Exception( "Duplicate key: " + cl + "/" + key + " deleting id: " + results.get( 1 ).getId() ) );
            try
            {
                results.get( 1 ).delete();
            }
            catch( Exception ex )
            {
                ErrorLogger.logException( ex );
            }
        }

        // No match returns null, which hasPermission treats as a reason to create the row.
        return ( results.size() > 0 ) ? results.get( 0 ) : null;
    }

    /**
     * 
     * @throws Exception 
     */
    public IDObject[] getActiveRoles() throws Exception
    {
        if( activeRoles == null )
        {
            Select2 select = new Select2( "evo_usr_permission", new Field( "deleted_date" ).isEqual( null ), "id", "description" );
            Virtual2DArray array = EXECUTER.executeQuery( select );

            // columnLength() sets the array size, and each index is then used as the first
            // argument of get, with column 0 as id and column 1 as description.
            activeRoles = new IDObject[array.columnLength()];


            for( int i = 0; i < activeRoles.length; i++ )
            {
                activeRoles[i] = new MappableObject( (Integer)array.get( i, 0 ), (String)array.get( i, 1 ) );
            }
        }

        return activeRoles;
    }

    /**
     * 
     * @throws Exception 
     */
    public Integer[] getPermissionsIdByRoleID(Integer roleID) throws Exception
    {
        // Returns every permission id linked to the role, whatever the link's remove flag.
        Select2 select = new Select2( "evo_usr_roles_permissions", new Field( "role_id" ).isEqual( roleID ), "permission_id" );
        Virtual2DArray array = EXECUTER.executeQuery( select );

        Integer[] result = new Integer[array.columnLength()];

        for( int i = 0; i < result.length; i++ )
        {
            result[i] = (Integer)array.get( i, 0 );
        }

        return result;
    }

    /**
     * 
     * @throws Exception 
     */
    public void setPermissionsToRole(Integer roleID, Integer[] permissions) throws Exception
    {
        // Replaces a role's links in one transaction: BEGIN, delete all existing links for the
        // role, insert the new ones, then COMMIT.
        EXECUTER.executeQuery(Begin.BEGIN);

        try
        {
            Delete delete = new Delete( "evo_usr_roles_permissions", new Field("role_id").isEqual(roleID) );

            EXECUTER.executeQuery(delete);

            addPermissionsToRole( roleID, permissions );
        }
        catch( Exception ex )
        {
            // Any failure in the delete or the insert triggers ROLLBACK and rethrows, so COMMIT is
            // reached only on success.
            EXECUTER.executeQuery(Rollback.ROLLBACK);

            throw ex;
        }

        EXECUTER.executeQuery(Commit.COMMIT);
    }

    private void addPermissionsToRole(Integer roleID, Integer[] permissions) throws Exception
    {
        Boolean remove = false;

        // A single Insert carries the whole permissions array as the permission_id value, with the
        // role id and remove set to false, so the new links grant rather than revoke.
        Insert insert = new Insert( "evo_usr_roles_permissions", new Assignment[]{ new Assignment( "role_id", roleID ), new Assignment( "permission_id", permissions ), new Assignment( "remove", remove ) } );

        EXECUTER.executeQuery(insert);
    }
}
