/*
 * Installs the backup module's two tables after dropping any earlier copies, choosing column types
 * and defaults for SQL Server or otherwise for PostgreSQL. evo_backup holds one row per logged
 * backup, and evo_backup_conf holds settings under the quoted "key" and "value" columns.
 * EvoPGSQLBackupUpdate2 later renames those columns, and EvoPGSQLBackupUpdate0 probes for them to
 * detect tables in this state.
 */
package com.renratra.sql.postgresql.backups.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Update;

public class EvoPGSQLBackupUpdate1 extends AbstractUpdate {

    public EvoPGSQLBackupUpdate1( double start, double end ) {
        this( "APPLICATION", start, end );
    }

    public EvoPGSQLBackupUpdate1( String module, double start,
            double end ) {
       
        super( module, start, end,
                "Instalação do módulo de backups" );
    }

    private void dropTables( boolean isSQLServer )
            throws Exception {
        
        try {
            
            // On SQL Server the drops run without IF EXISTS, so a missing table makes the
            // statement throw into the catch below.
            String IF_EXISTS = isSQLServer ? "" : "IF EXISTS";
            
            this.executeQuery( new Update( "DROP TABLE " + IF_EXISTS + " evo_backup;" ) );
            
            this.executeQuery( new Update( "DROP TABLE " + IF_EXISTS + " evo_backup_conf;" ) );
            
        } catch( Exception e ) {
            
            // A failed drop aborts the transaction, so it is rolled back and a new one begun
            // before the CREATE statements run; if the first drop fails, the second is not
            // attempted.
            this.executeQuery( new Rollback() );
            
            this.executeQuery( new Begin() );
        }
    }
    
    @Override
    public void doUpdate()
            throws Exception {

        boolean isSQLServer = UpdaterLogic.getInstance().isSQLServer();
        
        // Each placeholder holds either the SQL Server or the PostgreSQL spelling: an
        // auto-numbered key, a timestamp without zone, and the current-time function.
        String SERIAL = isSQLServer ? "int identity" : "serial";
        
        String TIMESTAMP = isSQLServer ? "datetime" : "TIMESTAMP WITHOUT TIME ZONE";
        
        String NOW = isSQLServer ? "getdate()" : "now()";
        
        this.dropTables( isSQLServer );
        
        // These columns match the setters called by PostgreSQLManagerProvider.log, which fills
        // every NOT NULL column.
        this.executeQuery( new Update( "CREATE TABLE evo_backup ( id "
                + SERIAL
                + " NOT NULL PRIMARY KEY "
                + ", user_id INTEGER NOT NULL "
                
                + ", created_stamp "
                + TIMESTAMP
                + " NOT NULL DEFAULT "
                + NOW
                + " "
                
                + ", hostname CHARACTER VARYING( 128 ) NOT NULL "
                + ", ip CHARACTER VARYING( 128 ) NOT NULL "
                + ", filename CHARACTER VARYING( 256 ) NOT NULL "
                
                + ", started_stamp "
                + TIMESTAMP
                + " NOT NULL "
                + ", end_stamp "
                + TIMESTAMP
                + " NOT NULL "
                + ", filesize bigint not null "
                
                + ", md5 CHARACTER VARYING( 128 ) NOT NULL "
                + ");" ) );
        
        // The UNIQUE constraint allows one row per key, so creating a key that already exists
        // fails on save.
        this.executeQuery( new Update( "CREATE TABLE evo_backup_conf ( id "
                + SERIAL
                + " NOT NULL PRIMARY KEY "
                + ", \"key\" CHARACTER VARYING( 128 ) NOT NULL "
                + ", \"value\" CHARACTER VARYING( 256 ) "
                
                + ", created_stamp "
                + TIMESTAMP
                + " NOT NULL DEFAULT "
                + NOW
                + " "
                + ", created_user_id INTEGER NOT NULL "
                + ", updated_stamp "
                + TIMESTAMP
                + " "
                + ", updated_user_id INTEGER "
                + ", CONSTRAINT evo_backup_conf_unique_key UNIQUE( \"key\" ) "
                
                + ");" ) );
    }

}
