/*
 * Renames the configuration table's "key" and "value" columns to conf_key and conf_value, the
 * names PostgreSQLManagerProvider queries, using sp_rename on SQL Server and ALTER TABLE
 * otherwise. The unique constraint is dropped first and re-added under the same name on conf_key
 * last, so the statements must run in this order.
 */
package com.renratra.sql.postgresql.backups.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.sql.Update;

public class EvoPGSQLBackupUpdate2 extends AbstractUpdate {

    public EvoPGSQLBackupUpdate2( double startVersion, double endVersion ) {
        
        this( "APPLICATION", startVersion, endVersion );
    }
    
    public EvoPGSQLBackupUpdate2( String module, double startVersion, double endVersion ) {
        
        super( module, startVersion, endVersion, "Fix backup conf table" );
    }

    @Override
    public void doUpdate()
            throws Exception {

        this.executeQuery( new Update( "ALTER TABLE evo_backup_conf DROP CONSTRAINT evo_backup_conf_unique_key;" ) );
        
        if( UpdaterLogic.getInstance().isSQLServer() ) {
            
            // sp_rename takes the old name as table.column and the new bare column name, with
            // 'COLUMN' as the object type.
            this.executeQuery( new Update( "EXEC sp_rename 'evo_backup_conf.key', 'conf_key', 'COLUMN'" ) );
            this.executeQuery( new Update( "EXEC sp_rename 'evo_backup_conf.value', 'conf_value', 'COLUMN'" ) );
            
        } else {
            
            this.executeQuery( new Update( "ALTER TABLE evo_backup_conf RENAME COLUMN \"key\" TO conf_key;" ) );
            this.executeQuery( new Update( "ALTER TABLE evo_backup_conf RENAME COLUMN \"value\" TO conf_value;" ) );
        }
        
        this.executeQuery( new Update( "ALTER TABLE evo_backup_conf ADD CONSTRAINT evo_backup_conf_unique_key UNIQUE( conf_key );" ) );
    }

}
