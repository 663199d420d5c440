/*
 * Version step 0→1: creates a plain(varchar) function that lowercases its input and returns it
 * under a case-sensitive collation. It runs only when db.url.prefix contains "sqlserver" and, like
 * the md5 step, brackets the create with Commit and Begin.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Update;

public class FuncoesSQLServerPlain1 extends AbstractUpdate {
	

	public FuncoesSQLServerPlain1( double startVersion, double endVersion ) {
		this( "APPLICATION", startVersion, endVersion );
	}
	
	public FuncoesSQLServerPlain1(String module, double startVersion, double endVersion ){
		super( module, startVersion, endVersion, new String[]{ "SQL Server Functions - plain" } );
	}
	
	
	@Override
	public void doUpdate() throws Exception {
            if( EvoDefaultPropertiesLoader.getInstance().findProperty( "db.url.prefix" ).contains( "sqlserver" ) ){
			try{
				executeQuery( new Commit() );
		
				// The lowercased value is widened to varchar(max) for the collate clause and
				// returned as varchar(8000), the same limit as the input. For example, 'ABC' gives
				// 'abc'.
				executeQuery( new Update( "create function plain (@str varchar(8000)) returns varchar(8000) begin return( select cast( lower(@str) as varchar(max)) collate SQL_Latin1_General_Cp1251_CS_AS ); end;" ) );
				executeQuery( new Begin() );
			}catch( Exception ex ){
				// Errors are logged rather than rethrown, and Begin reopens the transaction so the
				// caller continues with one open.
				ErrorLogger.logException( ex );
				executeQuery( new Begin() );
			}
		}
	}
}
