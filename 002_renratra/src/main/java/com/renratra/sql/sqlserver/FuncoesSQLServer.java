/*
 * Version step 1→2 of the functions module. It creates an md5(varchar) SQL function that returns
 * the MD5 hash as a hex string. It runs only when the configured db.url.prefix property contains
 * "sqlserver"; otherwise doUpdate does nothing.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Update;

public class FuncoesSQLServer extends AbstractUpdate {
	

	public FuncoesSQLServer( double startVersion, double endVersion ) {
		this( "APPLICATION", startVersion, endVersion );
	}
	
	public FuncoesSQLServer(String module, double startVersion, double endVersion ){
		super( module, startVersion, endVersion, new String[]{ "SQL Server Functions - md5" } );
	}
	
	
	@Override
	public void doUpdate() throws Exception {
    if( EvoDefaultPropertiesLoader.getInstance().findProperty( "db.url.prefix" ).contains( "sqlserver" ) ){
                // The create runs between a Commit and a Begin, so it executes outside the
                // currently open transaction, and a transaction is open again afterwards for the
                // following steps.
                try{
                    executeQuery( new Commit() );
                    // fn_sqlvarbasetostr renders the hash as "0x" plus 32 hex digits. Taking the
                    // substring from position 3 drops the "0x" and leaves the 32 characters that
                    // fit the varchar(32) return type.
                    executeQuery( new Update( "create function md5 (@str varchar(8000)) returns varchar(32) begin return(substring(sys.fn_sqlvarbasetostr(hashbytes('md5',@str)),3,8000)); end;" ) );
                    executeQuery( new Begin() );
                }
                catch( Exception ex ){
                    // A failure, such as the function already existing, is only logged and not
                    // rethrown, so doUpdate returns normally after reopening the transaction.
                    ErrorLogger.logException( ex );
                    executeQuery( new Begin() );
                }
	}	
	}
}
