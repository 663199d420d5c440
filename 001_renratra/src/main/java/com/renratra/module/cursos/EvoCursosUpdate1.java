/*
 * Courses-module update step that passes create_functions.sql to the inherited runQueryFile.
 */
package com.renratra.module.cursos;

import com.renratra.module.updater.AbstractUpdate;

public class EvoCursosUpdate1 extends AbstractUpdate {

  public EvoCursosUpdate1(double installedVersion, double updateVersion) {
    // The status message text is identical to the one in EvoCursosUpdate2.
    super(installedVersion, updateVersion, new String[]{"Updating courses support..."});
  }

  @Override
  public void doUpdate() throws Exception {
    runQueryFile("com/renratra/module/cursos/create_functions.sql");
  }
}
