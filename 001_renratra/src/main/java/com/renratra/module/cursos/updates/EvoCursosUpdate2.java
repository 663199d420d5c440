/*
 * Courses-module upgrade step for a caller-supplied version range; doUpdate runs
 * create_functions2.sql, a different script from the one EvoCursosUpdate1 loads.
 */
package com.renratra.module.cursos.updates;

import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.updater.AbstractUpdate;

public class EvoCursosUpdate2 extends AbstractUpdate {

    public EvoCursosUpdate2( double startVersion, double endVersion) {
        // The message array has a single entry, the same text the other upgrade steps pass.
        super(EvoCursosModule.UPDATE_MODULE_NAME, startVersion, endVersion, new String[]{
                "Updating courses support..."
        });
    }


    @Override
    public void doUpdate() throws Exception {
        runQueryFile("com/renratra/module/cursos/updates/create_functions2.sql");
    }

}
