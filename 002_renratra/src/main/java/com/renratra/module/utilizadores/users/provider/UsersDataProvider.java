/*
 * Gives the users module one shared access point to user, role-link and preference data in the
 * database. Entity loads and saves go through the object provider registered as
 * DEFAULT_OBJECT_PROVIDER. Raw queries and deletes are built with Select2 or Delete and run
 * through an executer shared by the DEFAULT_DBMANAGER. Login checks digest a plain password with
 * MD5 before comparing it. A stored plain password is turned into an MD5 digest and saved the
 * first time its owner logs in. Most lookups skip soft-deleted rows, meaning rows whose
 * deleted_stamp is set.
 */
package com.renratra.module.utilizadores.users.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrPreferencesData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.crypt.MD5;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.expression.Par;
import com.renratra.utils.strings.StringPlainer;

import java.util.LinkedList;
import java.util.List;

public class UsersDataProvider
{   public static final String MD5_HASH = "md5";
    public static final String PLAIN_HASH = "plain";
    
    
    /**
     * Created lazily by getProvider under LOCK. It stays null if the constructor throws, so the
     * next call tries again.
     */
    private static UsersDataProvider instance = null;
    private static final Object LOCK = new Object();
    
    /**
     * Executer shared by the DEFAULT_DBMANAGER; every raw Select2 and Delete in this class runs
     * through it.
     */
    private final Executer EXECUTER;
    protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;
        
    /**
     * Both collaborators are fetched from the Singleton registry, so they have to be available
     * there before the first getProvider call. Any exception here propagates out of getProvider.
     */
    private UsersDataProvider() throws Exception
    {   DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
        this.EXECUTER = dbm.getSharedExecuter(this);
        this.ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }
    
    /**
     * The null check and the creation happen under one lock, so concurrent first calls still build
     * a single instance.
     */
    public static UsersDataProvider getProvider() throws Exception
    {   synchronized(LOCK )
        {   if(instance == null)
                instance = new UsersDataProvider();
        }
        return instance;    
    }
    

// Users Methods

    public String getHashType( String user ) throws Exception
    {   EvoUsrUserData usr = load( user );
        return usr.getHash_type();
    }
    
    
    /**
     * devolve o user num determinado password e hash.
     * Actualiza a password se o hash type for plaintext (REDUNDANCIA)
     * 
     * @param username
     * @param password
     * @param hash
     * @return
     * @throws Exception 
     */
    public EvoUsrUserData loadUserByUsernamePasswordActive( String username, String password, String hash ) throws Exception
    {   if( hash == null )
            hash = PLAIN_HASH;
        // A null hash counts as plain, and a plain password is digested here, so the comparison
        // below is always digest against digest. With hash md5, the caller's password is taken as
        // already digested. Example: ("u", "secret", null) leaves password = MD5("secret") and
        // hash = "md5".
        if( PLAIN_HASH.equalsIgnoreCase(hash) )
        {   password = MD5.getMD5( password );
            hash = MD5_HASH;
        }
        
        // Unknown logins, soft-deleted users and inactive users all end with a null result.
        EvoUsrUserData usr = this.load( username );
        if(usr == null || !usr.getActive() )
            usr = null;
        else
        {   this.updatePassword(usr);
                
            // updatePassword runs first so that a user still stored as plain is migrated to md5
            // before this check. Otherwise that user would fail here against the runtime md5. A
            // mismatch is logged and denies the login.
            if(  !usr.getHash_type().equalsIgnoreCase( hash )  )
            {   ErrorLogger.logException( new Exception("Incompatible hashes: db="+usr.getHash_type()+" runtime="+hash));
                usr = null;
            }
            else if( usr.getPassword() != null && !usr.getPassword().equalsIgnoreCase(password) )
                usr = null;
                
        }
        // Digests are compared ignoring case, so upper- and lower-case hex forms of the same
        // digest match.
        return usr;
    }
    
        
    /**
     * Matches the login together with a null deleted_stamp, so soft-deleted accounts are not
     * returned.
     */
    public EvoUsrUserData load( String login ) throws Exception
    {   return ENTITY_PROVIDER.load( EvoUsrUserData.class, new Object[]{login,null}, new String[]{"login","deleted_stamp"} );
    }
    
    /**
     * The same lookup by primary key, also skipping soft-deleted rows.
     */
    public EvoUsrUserData load( Integer id ) throws Exception
    {   return ENTITY_PROVIDER.load( EvoUsrUserData.class, new Object[]{id,null}, new String[]{"id","deleted_stamp"} );
    }
    
    
    /**
     * Delegates to the entity's own save; this provider adds no checks of its own.
     */
    public void save( EvoUsrUserData user ) throws Exception 
    {   user.save();
    }
    
    /**
     * Deletes the link rows pairing this user and role directly in evo_usr_users_roles. No entity
     * objects are loaded or updated.
     */
    public void removeRole( Integer userID,Integer roleID ) throws Exception
    {   Delete delete = new Delete( "evo_usr_users_roles" , new Field("user_id").isEqual( userID ).and(new Field("role_id").isEqual(roleID)) );
        EXECUTER.executeQuery(delete);
    }
    
    /**
     * Single-role form of getAllUsersWithRoles.
     */
    public IDObject[]  getAllUsersWithRole( Integer roleID ) throws Exception
    {   return getAllUsersWithRoles( new Integer[]{roleID} );
    }
    
    //TODO meter em forma de lista de objectos
    public IDObject[] getAllUsersWithRoles( Integer[] rolesID  ) throws Exception
    {   // o root é ignorado
        // Inner join of users to their role links. DISTINCT keeps a user holding several of the
        // roles to one row. Only non-deleted users with active equal to the string "true" and any
        // of rolesID are selected. The root login is excluded, and rows are ordered by name.
        Select2 select = new Select2( 
                new String[]{"evo_usr_user","evo_usr_users_roles"},
                new Integer[]{Select2.JOIN_INNER},
                new Expression[]{new Field("id","evo_usr_user" ).isEqual( new Field("user_id"))},
                new String[]{"DISTINCT user_id","name"},
                new Field("deleted_stamp").isEqual(null)
                    .and(  new Field("active").isEqual( Boolean.TRUE.toString()) ).and( new Field("role_id").in(rolesID) ).and( new Field("login").isDifferent("root")),
                new String[]{"name"},
                null,
                null,
                null
               );
        Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery( select );

        // Each row becomes a MappableObject of user id (column 0) and name (column 1).
        // columnLength() serves as the row count here.
        List<IDObject> idos = new LinkedList<IDObject>();
        if(array.columnLength()>0)
        {   for (int i=0;i<array.columnLength();i++ )
            {   idos.add( new MappableObject((Integer)array.get( i,0 ) , (String) array.get(i, 1) ));
            }
        }
        return idos.toArray( new IDObject[ idos.size() ] );
    }
    
    public List<EvoUsrUserData> getActiveUsersWithRoles( List<Integer> roles ) throws Exception
    {   List<EvoUsrUserData> result = new LinkedList<EvoUsrUserData>();  
        // Reads only the role links. Each linked user is then loaded by id and filtered in Java,
        // keeping those with no deleted_stamp and active set.
        Select2 select = new Select2( 
                "evo_usr_users_roles" ,
                new Field("evo_usr_users_roles.role_id").in( roles.toArray(new Integer[roles.size()]) ),
                "evo_usr_users_roles.user_id"
               );
        Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery( select );
        for(int i = 0; i<array.columnLength();i++)
        {   EvoUsrUserData user = ENTITY_PROVIDER.load(EvoUsrUserData.class,array.get(i,0));
            if(   user.getDeleted_stamp() == null  && user.getActive()  )
                 result.add( user );
        }       
        return result;
    }
    
    /**
     * Wraps the single role in a list for the list overload.
     */
    public List<EvoUsrUserData> getActiveUsersWithRoles( Integer roleID ) throws Exception
    {   List<Integer> ids = new LinkedList<Integer>();
        ids.add(roleID);
        return getActiveUsersWithRoles(ids);
    }
    
    /**
     * retorna o numero de utilizadores nao apagados existentes
     * @return
     * @throws DBException 
     */
    public Integer getNumberOfActiveUsers( ) throws DBException
    {   Select2 select = new Select2( 
                    "evo_usr_user" ,
                    new Field("deleted_stamp").isEqual(null),
                    "COUNT (id)"
                   );
        // Counts users whose deleted_stamp is null, whatever their active flag. The single COUNT
        // cell at row 0, column 0 is read as a Number.
        Virtual2DArray array = (Virtual2DArray) EXECUTER.executeQuery( select );
        return ((Number)array.get(0,0)).intValue();        
    }
    
    /**
     * Lists the user's preference rows that have no deleted_stamp.
     */
    public List<EvoUsrPreferencesData> getPreferences( Integer userID  ) throws Exception
    {   return ENTITY_PROVIDER.listLoad( EvoUsrPreferencesData.class,new Object[]{userID,null} , new String[]{"user_id","deleted_stamp"} , null );     
    }
    
    /**
     * Matches user, property name and a null deleted_stamp. setPreference treats a null result as
     * no existing preference.
     */
    public EvoUsrPreferencesData getPreference( Integer userID , String fieldname ) throws Exception
    {   return ENTITY_PROVIDER.load( EvoUsrPreferencesData.class, new Object[]{userID,fieldname,null},new String[]{"user_id","property","deleted_stamp"}, null );
    }
    
    /**
     * Upserts a preference. If the user id loads, an existing preference for the field is updated,
     * or a new one is created with property and user id; then the value is set and saved. If the
     * user does not load, nothing is written and null is returned.
     */
    public EvoUsrPreferencesData setPreference( Integer userID , String fieldname , String value  ) throws Exception
    {   EvoUsrPreferencesData preference = null;           
        // validamos se o user existe         
        EvoUsrUserData user = ENTITY_PROVIDER.load( EvoUsrUserData.class , userID );
        if( user != null )
        {   preference =getPreference(userID, fieldname)  ;
            if( preference  == null )
            {   preference = new EvoUsrPreferencesData();
                preference.setProperty( fieldname);
                preference.setUser_id( userID );
            }   
            preference.setValue( value ); 
            preference.save();
        }
        return preference;
    }
    
    
    /**
     * vai retornar a password activa na base de dados
     */
    
    public String getDbPassword( Integer userId ) throws Exception
    {   
        // Reads the stored password column by id, with no deleted_stamp filter.
        Select2 select=new Select2(
            "evo_usr_user",
            new Field("id").isEqual(userId),
            "password"
            );
       Virtual2DArray array=(Virtual2DArray)EXECUTER.executeQuery(select);
       return (String)array.get(0,0);
    }    
    
    
// Users Methods    
    public List<EvoUsrUserData > getUsers() throws Exception
    {
        // Non-deleted users whose user_level is not 0, ordered by login.
        Expression where = new Field("deleted_stamp").isEqual(null) ;
        where = where.and(new Field("user_level").isDifferent(0));
        String[] order=new String[]{"login"};
        return ENTITY_PROVIDER.listLoad(EvoUsrUserData.class,where ,order,null);

    }

    /**
     * Finds the non-deleted user linked to this person id.
     */
    public EvoUsrUserData loadUserByPersonId(Integer personID) throws Exception
    {   return ENTITY_PROVIDER.load(EvoUsrUserData.class, new Object[]{personID,null}, new String[]{"person_id", "deleted_stamp"});
    }
    
    /**
     * Contains-match search over login or name. The pattern is passed through StringPlainer and
     * wrapped in %, so a pattern x becomes %x% after conversion.
     */
    public Virtual2DArray executeSearch(String pattern, boolean onlyActive, boolean onlyWithoutPersonId) throws Exception
    {   pattern = "%"+StringPlainer.convertString( pattern )+"%";

        // The root exclusion and the login/name LIKE test are grouped in one Par expression, which
        // is ANDed after the deleted_stamp test. The optional active and person_id filters are
        // ANDed on afterwards.
        Expression exp = new Field("deleted_stamp").isEqual(null).and(new Par(
                new Field("login").isDifferent("root").
                and(  new Field("login").isLike(pattern).or(new Field("name").isLike(pattern)
                ))));
        if(onlyActive)
            exp = exp.and(new Field("active").isEqual(true));
        if(onlyWithoutPersonId)
            exp = exp.and(new Field("person_id").isEqual(null));
        
        
        // Returns id, login, name, email, telefone and active, ordered by login. UsersSearcher
        // supplies the display headers for these rows.
        Select2 select = new Select2( 
            "evo_usr_user" ,
            exp, 
            new String[]{"id", "login", "name", "email", "telefone", "active"},
            new String[]{"login"}
           );       
        return (Virtual2DArray)EXECUTER.executeQuery( select );
    }
    
    
    /**
     * Same query as getDbPassword, but returns null when no row matches the id.
     */
    public String getSavedPasswordForUser(Integer userID) throws Exception
    {   Select2 select = new Select2(
            "evo_usr_user", 
            new Field("id").isEqual(userID), 
            "password" 
            ); 
        Virtual2DArray array = EXECUTER.executeQuery(select);
        return array.columnLength() > 0 ? (String)array.get(0, 0) : null;
    }
    
    
  
    
    
    
// SESSIONS METHODS
    /**
     * Faz update à password 
     * se o hash type for plaintext (ou vazio), a password passa a ser
     * armazenada em md5
     */
    private void updatePassword( EvoUsrUserData usr ) throws Exception
    {   if( usr.getHash_type() == null ||  PLAIN_HASH.equalsIgnoreCase(  usr.getHash_type() ) ||  "".equals(  usr.getHash_type() ))        
        {   // actualizamos a password
            // Runs only while hash_type is null, empty or plain; afterwards it is md5, so each
            // user is migrated once. A null password is digested as the empty string, and the new
            // digest and hash type are saved at once.
            String pass = usr.getPassword();
            if(pass == null)
                pass = "";
            pass = MD5.getMD5(pass);
            usr.setPassword(pass);
            usr.setHash_type( MD5_HASH );
            usr.save();
        }        
    }
    
        
}
