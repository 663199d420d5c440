/*
 * Reads and writes roles and the links between users and roles, and serves the role search dialog.
 * Two routes reach the database: a shared Executer from the default DBManager runs hand-built
 * Select2, Insert and Delete statements, while the default object provider loads role and
 * user-role entities. Only rows whose deleted_stamp is null count as active in the list, search
 * and entity list queries. One instance is created on the first getProvider call and reused.
 */
package com.renratra.module.utilizadores.roles.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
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

public class RolesDataProvider implements SearchExecuter{

    private static RolesDataProvider provider = null;
    
    /**
     * Obtained from the default DBManager with this provider as its owner; it also runs the Begin,
     * Commit and Rollback statements of setUserRoles.
     */
    private final Executer EXECUTER;
    
    /**
     * Cache filled by the first getActiveRoles call; later calls return the same array without
     * querying, so roles added or deleted afterwards do not appear in it.
     */
    private IDObject[] activeRoles = null;
    
    private static String[] SEARCH_COLUMNS = {"Nome do Grupo"};
    
    protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;
    
    private RolesDataProvider() throws Exception{
        DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
        this.EXECUTER = dbm.getSharedExecuter(this);
        // The cast checks only ProviderInterface itself; its generic types are not checked at run
        // time.
        ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }
    
    /**
     * @return the RolesDataProvider
     * @throws Exception 
     */
    public static RolesDataProvider getProvider() throws Exception{
        if(provider==null){
            
            provider  = new RolesDataProvider();
        }
        
        return provider;
    }
    
    public IDObject[] getActiveRoles() throws Exception{
        
        if(activeRoles==null){
            
            Select2 select = new Select2("evo_usr_role", new Field("deleted_stamp").isEqual(null), "id", "name");
            
            Virtual2DArray array = EXECUTER.executeQuery(select);
            
            // One MappableObject is built for each index below columnLength(), taking column 0 as
            // the Integer id and column 1 as the String name, matching the id, name order of the
            // select.
            activeRoles = new IDObject[array.columnLength()];
            
            for(int i = 0; i < activeRoles.length; i++){
                activeRoles[i] = new MappableObject((Integer)array.get(i, 0), (String)array.get(i, 1));
            }
            
        }
        
        return activeRoles;
    }
    
    public void setUserRoles(Integer userID, Integer[] roles) throws Exception{
        
        // Deleting the user's old links and inserting the new ones run in one transaction: on any
        // failure it is rolled back and the exception rethrown, so a failed insert does not leave
        // the user stripped of roles.
        EXECUTER.executeQuery(Begin.BEGIN);
        
        try{
            Delete delete = new Delete("evo_usr_users_roles", new Field("user_id").isEqual(userID));
            
            EXECUTER.executeQuery(delete);
            
            addUserRoles(userID, roles);
        }catch(Exception ex){
            EXECUTER.executeQuery(Rollback.ROLLBACK);
            throw ex;
        }
        
        EXECUTER.executeQuery(Commit.COMMIT);
        
    }
    
    public void addUserRoles(Integer userID, Integer[] roles) throws Exception{
        
        // A single Insert carries the user id and the whole roles array as role_id; this method
        // opens no transaction of its own.
        Insert insert = new Insert("evo_usr_users_roles", new Assignment[]{new Assignment("user_id", userID), new Assignment("role_id", roles)});
        
        EXECUTER.executeQuery(insert);
    }
    
    public boolean userHasRole(Integer userID, Integer roleID) throws Exception{
        
        // Passes roleID first, matching the parameter order of getRolesForUser; true when at least
        // one link row exists for the pair.
        return this.getRolesForUser(roleID, userID).length > 0;
        
    }
    
    public Integer[] getRolesIDsForUser(Integer userID) throws Exception{
        return this.getRolesForUser(null, userID);
    }
    
    private Integer[] getRolesForUser(Integer roleID, Integer userID) throws Exception{
        Expression exp = new Field("user_id").isEqual(userID);
        
        // With a null roleID the filter is on user_id alone, returning every role id of the user;
        // for example, user 7 linked to roles 2 and 5 gives the ids 2 and 5.
        if(roleID != null)exp = exp.and(new Field("role_id").isEqual(roleID));
        
        Select2 select = new Select2("evo_usr_users_roles", exp, "role_id");
        
        Virtual2DArray array = EXECUTER.executeQuery(select);
        
        Integer[] roles = new Integer[array.columnLength()];
        
        for(int i = 0; i < roles.length ; i++){
            roles[i] = (Integer)array.get(i, 0);
        }
        
        return roles;
        
    }

    @Override
    public String[] getColumnNames() {
        return SEARCH_COLUMNS;
    }

    @Override
    public String getSearchTitle() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean hasDetails() {
        return false;
    }

    @Override
    public Virtual2DArray search(String pattern) throws Exception {
        // Wraps the text for a contains match: the pattern adm becomes %adm%, matched by LIKE on
        // name among non-deleted roles, returning the id and name columns.
        pattern = "%"+ pattern +"%";
        Select2 select = new Select2("evo_usr_role", new Field("deleted_stamp").isEqual(null).and(new Field("name").isLike(pattern)), "id", "name");
        return EXECUTER.executeQuery(select);
    }

    @Override
    public void showDetails(SearchDialog dialog, Object o) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<EvoUsrRoleData> getRoles() throws Exception {
        // Loads role entities with deleted_stamp bound to null, the same active-role filter the
        // Select2 queries use, passing name as the last argument.
        return ENTITY_PROVIDER.listLoad(EvoUsrRoleData.class, new Object[]{null}, new String[]{"deleted_stamp"}, new String[]{"name"});
    }

    public EvoUsrRoleData getRoleById(Integer roleID) throws Exception {
        return ENTITY_PROVIDER.load(EvoUsrRoleData.class, roleID, "id");
    }

    
    public EvoUsrRoleData loadRoleByName(String name) throws Exception{
        return ENTITY_PROVIDER.load(EvoUsrRoleData.class, name, "name");
    }

    /**
     * The overloads chain from entities down to ids, each returning null without querying when any
     * argument is null; the last one loads the link by the user_id and role_id pair.
     */
    public EvoUsrUsersRolesData loadRoleByUserAndRole(EvoUsrUserData user, EvoUsrRoleData role) throws Exception{
        EvoUsrUsersRolesData roleData = null;
        if(user != null && role != null){
            roleData = loadRoleByUserAndRole(user, role.getId());
        }
        
        return roleData; 
    }

    public void deleteRoles(EvoUsrUserData user) throws Exception {
        if(user != null){
            // Removes each user-role link entity one by one through the user's relation, outside
            // any transaction; a null user does nothing.
            for(EvoUsrUsersRolesData role :user.fromEvoUsrUsersRoles_user_id()){
                role.delete();
            }
        }
    }

    public EvoUsrUsersRolesData loadRoleByUserAndRole(EvoUsrUserData user, Integer roleID) throws Exception{
        EvoUsrUsersRolesData roleData = null;
        if(user != null && roleID != null){
            
            roleData = loadRoleByUserAndRole(user.getId(), roleID);
        }
        
        return roleData; 
    
    }

    public EvoUsrUsersRolesData loadRoleByUserAndRole(Integer userID, Integer roleID) throws Exception{
        EvoUsrUsersRolesData roleData = null;
        if(userID != null && roleID != null){
            roleData = ENTITY_PROVIDER.load(EvoUsrUsersRolesData.class, new Object[]{userID, roleID}, new String[]{"user_id", "role_id"}, null);
        }
        
        return roleData; 
    }
    
}
