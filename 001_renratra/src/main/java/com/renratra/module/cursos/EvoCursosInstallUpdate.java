/*
 * Courses-module install step: doUpdate hands the create_cursos.sql resource path to the inherited
 * runQueryFile.
 */
package com.renratra.module.cursos;

import com.renratra.module.updater.AbstractUpdate;

public class EvoCursosInstallUpdate extends AbstractUpdate {

  public EvoCursosInstallUpdate(double installedVersion, double updateVersion) {
    // Both versions pass straight to the superclass, with one status message.
    super(installedVersion, updateVersion, new String[]{"Installing courses support..."});
  }

  @Override
  public void doUpdate() throws Exception {
    runQueryFile("com/renratra/module/cursos/create_cursos.sql");
  }
}
