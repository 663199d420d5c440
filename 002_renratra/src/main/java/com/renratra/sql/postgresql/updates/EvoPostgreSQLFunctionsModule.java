/*
 * Provides the ordered updates for the "SQL_FUNCTIONS" update module through a single lazily built
 * instance, and nothing else. It has no UI component, and its start and stop do nothing.
 */
package com.renratra.sql.postgresql.updates;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;

import java.util.Map;

public class EvoPostgreSQLFunctionsModule extends EvoAbstractModule< Void > {

    /**
     * Both updates are created with this name, so their versions are tracked together under one
     * module.
     */
    private static final String UPDATE_MODULE_NAME = "SQL_FUNCTIONS";
    
    private static EvoPostgreSQLFunctionsModule INSTANCE = null;
    
    private EvoPostgreSQLFunctionsModule() {
        super( "Módulo de Funções necessárias na bd.", "", ( String ) null );
    }
    
    public static synchronized EvoPostgreSQLFunctionsModule getInstance() {
        
        if( INSTANCE == null ) {
            
            INSTANCE = new EvoPostgreSQLFunctionsModule();
        }
        
        return INSTANCE;
    }
    
    @Override
    public Void getUIMainComponent() {

        return null;
    }

    @Override
    public boolean isStarted() {

        // No state is kept, so the module never reports itself started, and start always returns
        // false.
        return false;
    }

    @Override
    public boolean start( Map< String, Object > properties ) {

        return false;
    }

    @Override
    public void stop() {}

    @Override
    public AbstractUpdate[] getInstalationUpdates() {
        
        // FuncoesPostgreSQL0 uses the last element's end version, currently 1, as its target, so
        // adding an update at the end changes that target.
        return new AbstractUpdate[] {
                
            new FuncoesPostgreSQL0( UPDATE_MODULE_NAME, -1 ),
            new CreateFunctionPlainUpdate( UPDATE_MODULE_NAME, 0, 1 )
        };
    }

}
