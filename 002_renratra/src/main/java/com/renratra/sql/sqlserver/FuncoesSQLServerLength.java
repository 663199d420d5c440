/*
 * Version step 2→3: creates a length(varchar(max)) function that returns T-SQL LEN of its
 * argument, but only when UpdaterLogic reports a SQL Server database.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Update;

public class FuncoesSQLServerLength extends AbstractUpdate {
	

	public FuncoesSQLServerLength( String module, double startVersion, double endVersion ){
		super( module, startVersion, endVersion, new String[]{ "A criar função Length." } );
	}
	
	
	@Override
	public void doUpdate() throws Exception {
		
                if(UpdaterLogic.getInstance().isSQLServer() ){
                    // Same Commit/Create/Begin bracketing as the other steps. Here an error from
                    // the create propagates out of doUpdate instead of being logged.
                    executeQuery( new Commit() );
                    executeQuery( new Update( "CREATE FUNCTION length ( @fieldname varchar( max ) ) RETURNS integer begin return( LEN( @fieldname ) ); end;") );
                    executeQuery( new Begin() );
                }
	}
}
