/*
 * Courses-module upgrade step for a caller-supplied version range; doUpdate runs the
 * add_columns_formadores_cursos.sql script through runQueryFile.
 */
package com.renratra.module.cursos.updates;

import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.updater.AbstractUpdate;

public class EvoCursosUpdate3  extends AbstractUpdate {

    public EvoCursosUpdate3( double startVersion, double endVersion) {
        super(EvoCursosModule.UPDATE_MODULE_NAME, startVersion, endVersion, new String[]{
                "Updating courses support..."
        });
    }


    @Override
    public void doUpdate() throws Exception {
        // Exceptions thrown while running the script are not caught here and reach the caller of
        // doUpdate.
        runQueryFile("com/renratra/module/cursos/updates/add_columns_formadores_cursos.sql");
    }

}
