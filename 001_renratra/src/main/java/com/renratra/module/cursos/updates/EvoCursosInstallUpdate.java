/*
 * Courses-module schema step for a version range its caller supplies; doUpdate executes the
 * create_cursos.sql script through the inherited runQueryFile helper.
 */
package com.renratra.module.cursos.updates;

import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.updater.AbstractUpdate;

public class EvoCursosInstallUpdate  extends AbstractUpdate {

    public EvoCursosInstallUpdate( double startVersion, double endVersion) {
        super(EvoCursosModule.UPDATE_MODULE_NAME, startVersion, endVersion, new String[]{
                "Installing courses support..."
        });
    }


    @Override
    public void doUpdate() throws Exception {
        // Exceptions from running the script are not caught here and reach the caller of doUpdate.
        runQueryFile("com/renratra/module/cursos/updates/create_cursos.sql");
    }

}
