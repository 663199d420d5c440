/*
 * Registers a database module that has no UI, never reports itself started and does nothing on
 * start or stop. Its only working part is the ordered chain of SQL Server function updates that it
 * hands out through getInstalationUpdates. One shared instance is created lazily, and
 * FuncoesSQLServer0 reads the same chain back from it.
 */
package com.renratra.sql.sqlserver;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;

import java.util.Map;

public class EvoSQLServerFunctionsModule extends EvoAbstractModule<Void> {

	
	private static EvoSQLServerFunctionsModule INSTANCE = null;

    /**
     * Module key passed to every update in the chain below.
     */
    private static final String UPDATE_MODULE_NAME = "SQLSERVER_FUNCTIONS";
	
	
	private EvoSQLServerFunctionsModule(){
		super( "Módulo de Funções necessárias na bd.", "", ( String ) null );
	}
	
	/**
	 * Lazy creation under the class lock, so concurrent first callers all get the same instance.
	 */
	public static synchronized EvoSQLServerFunctionsModule getInstance(){	if( INSTANCE == null ){INSTANCE = new EvoSQLServerFunctionsModule();}	return INSTANCE;}


	@Override
	public Void getUIMainComponent() {
		return null;
	}

	@Override
	public boolean isStarted() {
		return false;
	}

	@Override
	public boolean start( Map<String, Object> properties ) {
		return false;
	}

	@Override
	public void stop() {
	}

	@Override
        
	public AbstractUpdate[] getInstalationUpdates() {
		// The versions form a chain: each step starts where the previous one ends (0→1, 1→2, 2→3).
		// The first step only receives a start of -1 and chooses the target version. The last end
		// version, 3, is what FuncoesSQLServer0 jumps to when md5 already exists.
		return new AbstractUpdate[]{
                    new FuncoesSQLServer0( UPDATE_MODULE_NAME, -1 ),
                    new FuncoesSQLServerPlain1(UPDATE_MODULE_NAME, 0, 1 ),
                    new FuncoesSQLServer( UPDATE_MODULE_NAME, 1, 2 ),
                    new FuncoesSQLServerLength( UPDATE_MODULE_NAME, 2, 3 )
                };
	}

}
