package com.renratra.sql.postgresql.backups.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.sql.postgresql.backups.EvoBackupModule;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Select;

public class EvoPGSQLBackupUpdate0 extends VariableAbstractUpdate {

    public EvoPGSQLBackupUpdate0( double start ) {
        
        this( "APPLICATION", start );
    }

    public EvoPGSQLBackupUpdate0( String module, double start ) {
        
        this( module, start, "Verificação do módulo de backups" );
    }

    public EvoPGSQLBackupUpdate0( String module, double startVersion, String... description ) {
       
        super( module, startVersion, description );
    }

    @Override
    public void doUpdate()
            throws Exception {

        // The probe reads the renamed columns. It succeeds only when both tables have reached
        // their latest layout. The target then jumps to the last installation update's end
        // version.
        try {
            
            this.executeQuery( new Select( "SELECT conf_key, conf_value FROM evo_backup_conf" ) );
            
            AbstractUpdate[] updates = EvoBackupModule.getInstance().getInstalationUpdates();

            this.setTargetVersion( updates == null || updates.length == 0 ? 0.0 : updates[ updates.length - 1 ].getEndVersion() );
            
        } catch( Exception e ) {
            
            // A failed probe leaves the transaction aborted, so a new one is begun. Tables that
            // still have the key/value columns of EvoPGSQLBackupUpdate1 get target 1.0, so only
            // the rename runs and their rows stay. Otherwise target 0.0 makes every installation
            // update run.
            this.executeQuery( new Begin() );
            
            try {
                
                this.executeQuery( new Select( "SELECT \"key\", \"value\" FROM evo_backup_conf" ) );
                
                this.setTargetVersion( 1.0 );
                
            } catch( Exception noTables ) {
                
                this.executeQuery( new Begin() );
                
                this.setTargetVersion( 0.0 );
            }
        }
    }

}
