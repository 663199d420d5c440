/*
 * Creates the "plain" database function only when the db.url.prefix property contains
 * "postgresql"; on any other database the update changes nothing. The plpgsql language is made
 * available first, and the function's creation text comes from PLPGSQLPlain.
 */
package com.renratra.sql.postgresql.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.sql.postgresql.PLPGSQLPlain;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Update;

public class CreateFunctionPlainUpdate extends AbstractUpdate {

    public CreateFunctionPlainUpdate(double startVersion, double endVersion) {

        this("APPLICATION", startVersion, endVersion);
    }

    public CreateFunctionPlainUpdate(String module, double startVersion, double endVersion) {

        super(module, startVersion, endVersion, "Criar Método \"plain\"");
    }

    @Override
    public void doUpdate() throws Exception {

        if (EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix").contains("postgresql")) {
            
            // make sure the plpgsql language exists before creating the function
            try {
                
                // This defines a throwaway helper that runs CREATE LANGUAGE, calls it only when
                // pg_language has no plpgsql row, and then drops the helper, so the language is
                // never created twice.
                this.executeQuery( new Update( "CREATE OR REPLACE FUNCTION make_plpgsql() RETURNS VOID LANGUAGE SQL AS $$ CREATE LANGUAGE plpgsql; $$; SELECT     CASE     WHEN EXISTS(         SELECT 1         FROM pg_catalog.pg_language         WHERE lanname='plpgsql'     )     THEN NULL     ELSE make_plpgsql() END; DROP FUNCTION make_plpgsql(); " ) );
                
            } catch (Exception e) {

                // A failure here is logged, not rethrown; the new transaction lets the function
                // creation below still run.
                ErrorLogger.logException(e);
                
                this.executeQuery( new Begin() );
            }

            Update update = new Update(PLPGSQLPlain.getCreateString());

            // Unlike the language step, a failure here is not caught and propagates out of
            // doUpdate.
            this.executeQuery(update);
        }
    }
}
