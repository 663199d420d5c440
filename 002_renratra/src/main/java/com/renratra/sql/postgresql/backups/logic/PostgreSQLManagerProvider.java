/*
 * Records each finished backup file as a row holding the current user, the local host name and
 * address, the file size and its MD5, and reads back backup rows and key/value configuration rows
 * through an entity provider. A single lazily built instance takes its database manager and entity
 * provider from the named Singleton registry. Every getBackups overload ends in the three-argument
 * form, which loadLastBackup also calls. loadConfiguration can insert a missing key through
 * createConfiguration.
 */
package com.renratra.sql.postgresql.backups.logic;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.sql.postgresql.backups.data.EvoBackupConfData;
import com.renratra.sql.postgresql.backups.data.EvoBackupData;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class PostgreSQLManagerProvider {

    /**
     * Set only by getInstance under the class lock; if the constructor throws, it stays null and
     * the next call tries again.
     */
    private static PostgreSQLManagerProvider INSTANCE = null;

    private final Executer EXECUTER;
    private final ProviderInterface< EvoDataObject< ? >, EvoDataException > ENTITY_PROVIDER;

    @SuppressWarnings( "unchecked" )
    private PostgreSQLManagerProvider()
            throws Exception {

        // Both "DEFAULT_DBMANAGER" and "DEFAULT_OBJECT_PROVIDER" must be registered in Singleton
        // before the first getInstance, or construction fails and getInstance throws.
        DBManager dbManager = ( DBManager ) Singleton.getInstance( "DEFAULT_DBMANAGER" );
        
        this.EXECUTER = dbManager.getSharedExecuter( this );
        
        // The registry returns an untyped object, so this cast is unchecked, which is why the
        // constructor suppresses the warning.
        this.ENTITY_PROVIDER = ( ProviderInterface< EvoDataObject< ? >, EvoDataException > ) Singleton.getInstance( "DEFAULT_OBJECT_PROVIDER" );
    }

    public static synchronized PostgreSQLManagerProvider getInstance()
            throws Exception {
        
        if( INSTANCE == null ) {

            INSTANCE = new PostgreSQLManagerProvider();
        }

        return INSTANCE;
    }

    public void log( String filename, long start, long end )
            throws Exception {

        // The user id is read when log runs, not when the instance is built, so each row records
        // whoever is registered at that moment.
        Integer userID = ( Integer ) Singleton.getInstance( "USER_ID" );
        
        String hostname = "";
        String ip = "";
        
        // A failed host lookup is only logged, leaving both values as empty strings so the row can
        // still be saved into the NOT NULL hostname and ip columns.
        try {
            InetAddress localhost = InetAddress.getLocalHost();
            
            hostname = localhost.getCanonicalHostName();
            ip = localhost.getHostAddress();
            
        } catch( Exception e ) {
            
            ErrorLogger.logException( e );
        }
        
        File file = new File( filename );
        
        // File.length gives 0 for a missing file, but the FileInputStream below then throws, so
        // nothing is saved for a missing file.
        Long filesize = file.length();
        
        String fileMd5;
        
        try( FileInputStream input = new FileInputStream( file ) ) {
            
            // The whole file is streamed through MD5 and stored as 32 hex characters, well within
            // the 128-character md5 column.
            fileMd5 = DigestUtils.md5Hex( input );
        }
        
        EvoBackupData backup = new EvoBackupData();
        
        backup.setUser_id( userID );
        
        backup.setCreated_stamp( new Timestamp( System.currentTimeMillis() ) );
        
        backup.setHostname( hostname );
        backup.setIp( ip );
        
        backup.setFilename( filename );
        
        // start and end are epoch milliseconds from the caller; for example start 1000 and end
        // 61000 record a 60-second backup, while created_stamp is taken from the clock at save
        // time.
        backup.setStarted_stamp( new Timestamp( start ) );
        backup.setEnd_stamp( new Timestamp( end ) );
        
        backup.setFilesize( filesize );
        
        backup.setMd5( fileMd5 );
        
        backup.save();
    }
    
    public List< EvoBackupData > getBackups()
            throws Exception {
        
        return this.getBackups( null );
    }
    
    public List< EvoBackupData > getBackups( Integer userID )
            throws Exception {
        
        return this.getBackups( userID, null );
    }
    
    public List< EvoBackupData > getBackups( Integer userID, String[] order )
            throws Exception {
        
        // A null order falls back to sorting by created_stamp.
        if( order == null ) {
            
            order = new String[] { "created_stamp" };
        }
        
        // A null userID lists the backups of every user; otherwise only rows whose user_id equals
        // it are loaded.
        return userID == null
                ? this.ENTITY_PROVIDER.listLoad( EvoBackupData.class, order )
                : this.ENTITY_PROVIDER.listLoad( EvoBackupData.class, new Object[] { userID }, new String[] { "user_id" }, order );
    }
    
    public EvoBackupData loadLastBackup()
            throws Exception {
        
        // Sorting newest first and taking element 0 gives the latest backup; with no rows the
        // method returns null.
        List< EvoBackupData > backups = this.getBackups( null, new String[] { "created_stamp DESC" } );
        
        return backups.isEmpty() ? null : backups.get( 0 );
    }
    
    public List< EvoBackupConfData > getConfigurations()
            throws Exception {

        return this.ENTITY_PROVIDER.listLoad( EvoBackupConfData.class, "conf_key" );
    }
    
    public EvoBackupConfData loadConfiguration( EvoBackupEnum key )
            throws Exception {
        
        return this.loadConfiguration( key, false );
    }
    
    public EvoBackupConfData loadConfiguration( EvoBackupEnum key, boolean create )
            throws Exception {
        
        // The key's getKey value is matched against the conf_key column.
        EvoBackupConfData result = this.ENTITY_PROVIDER.load( EvoBackupConfData.class, key.getKey(), "conf_key" );
        
        // A row is inserted only when none was found and create is true; an existing row is
        // returned unchanged.
        if( result == null && create ) {
            
            result = this.createConfiguration( key );
        }
        
        return result;
    }
    
    /**
     * Saves a row with a null value, created by the logged-in user. conf_key is unique, so saving a
     * key that another caller has already created fails.
     */
    private EvoBackupConfData createConfiguration( EvoBackupEnum key )
            throws Exception {
        
        EvoBackupConfData conf = new EvoBackupConfData();
                
        conf.setConf_key(key.getKey());

        conf.setConf_value(null);

        conf.setCreated_user_id( ( Integer ) Singleton.getInstance( "USER_ID" ) );

        conf.save();
        
        return conf;
    }

}
