/*
 * Courses-module update step that passes create_functions2.sql to the inherited runQueryFile.
 */
package com.renratra.module.cursos;

import com.renratra.module.updater.AbstractUpdate;

public class EvoCursosUpdate2 extends AbstractUpdate {

  public EvoCursosUpdate2(double installedVersion, double updateVersion) {
    // Same message as EvoCursosUpdate1; only the SQL file differs.
    super(installedVersion, updateVersion, new String[]{"Updating courses support..."});
  }

  @Override
  public void doUpdate() throws Exception {
    runQueryFile("com/renratra/module/cursos/create_functions2.sql");
  }
}
