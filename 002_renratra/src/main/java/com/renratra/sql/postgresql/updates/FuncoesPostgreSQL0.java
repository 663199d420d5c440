/*
 * Sets the starting version of the "SQL_FUNCTIONS" updates by looking in pg_proc for a function
 * named plain. If the query finds nothing, the target is 0.0; if it finds the function, the target
 * is the end version of the module's last installation update, currently 1.0.
 */
package com.renratra.sql.postgresql.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Select;

public class FuncoesPostgreSQL0 extends VariableAbstractUpdate {

    public FuncoesPostgreSQL0( double startVersion ) {

        this( "APPLICATION", startVersion );
    }

    public FuncoesPostgreSQL0( String module, double startVersion ) {
        super( module, startVersion, "Verificação do módulo de funções do sql" );

    }

    @Override
    public void doUpdate() throws Exception {

        Select query = new Select( "SELECT proname FROM pg_proc WHERE proname = 'plain'" );

        Virtual2DArray array = this.executeQuery( query );

        // A null result, or one whose columnLength is zero, counts as the function being absent.
        if ( array == null || array.columnLength() <= 0 ) {

            this.setTargetVersion( 0.0 );
            
        } else {

            AbstractUpdate[] updates = EvoPostgreSQLFunctionsModule.getInstance().getInstalationUpdates();

            // An empty or null update list also gives 0.0 rather than failing on the index.
            this.setTargetVersion( updates == null || updates.length == 0 ? 0.0 : updates[ updates.length - 1 ].getEndVersion() );
        }
    }

}
