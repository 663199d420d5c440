/*
 * Courses-module upgrade step that executes one inline ALTER statement, adding a text column of up
 * to 64 characters to cur_formadores.
 */
package com.renratra.module.cursos.updates;

import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.sql.Update;

public class EvoCursosUpdate5 extends AbstractUpdate  {

    public EvoCursosUpdate5( double startVersion, double endVersion) {
        super(EvoCursosModule.UPDATE_MODULE_NAME, startVersion, endVersion, new String[]{
                "Updating courses support..."
        });
    }


    @Override
    public void doUpdate() throws Exception {
        // The column has no default and no NOT NULL constraint, so rows already in cur_formadores
        // get NULL; running it again fails because the column then exists.
        executeQuery(new Update("ALTER TABLE cur_formadores ADD COLUMN cap_tshst VARCHAR( 64 );"));
    }
}
