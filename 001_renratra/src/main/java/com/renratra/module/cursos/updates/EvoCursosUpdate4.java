/*
 * Courses-module upgrade step that runs no script file and instead executes one inline ALTER
 * statement wrapped in an Update object.
 */
package com.renratra.module.cursos.updates;

import com.renratra.module.cursos.EvoCursosModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.sql.Update;

public class EvoCursosUpdate4 extends AbstractUpdate {

    public EvoCursosUpdate4( double startVersion, double endVersion) {
        super(EvoCursosModule.UPDATE_MODULE_NAME, startVersion, endVersion, new String[]{
                "Updating courses support..."
        });
    }


    @Override
    public void doUpdate() throws Exception {
        // The column type changes in place, so existing values in cur_cursos.data are converted to
        // date, and the statement fails if any value cannot be converted.
        executeQuery(new Update("ALTER TABLE cur_cursos ALTER COLUMN data TYPE date;"));
    }

}
