/*
 * Courses-module upgrade step for a caller-supplied version range that runs the
 * create_functions.sql script through the inherited runQueryFile helper.
 */
package com.renratra.module.cursos.updates;

import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.updater.AbstractUpdate;

public class EvoCursosUpdate1 extends AbstractUpdate {

    public EvoCursosUpdate1( double startVersion, double endVersion) {
        // Every courses step passes EvoCursosModule.UPDATE_MODULE_NAME, so all of them register
        // under one module name.
        super(EvoCursosModule.UPDATE_MODULE_NAME, startVersion, endVersion, new String[]{
                "Updating courses support..."
        });
    }


    @Override
    public void doUpdate() throws Exception {
        runQueryFile("com/renratra/module/cursos/updates/create_functions.sql");
    }

}
