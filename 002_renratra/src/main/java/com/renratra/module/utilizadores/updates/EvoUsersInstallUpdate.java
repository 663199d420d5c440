package com.renratra.module.utilizadores.updates;

import com.renratra.module.updater.AbstractUpdate;

/**
 * Creates the users tables as they stood at version 6 (login unique on its own, index
 * evo_usr_user_login_key) and seeds the root and admin users without a password.
 */
public class EvoUsersInstallUpdate extends AbstractUpdate {

  public EvoUsersInstallUpdate(String module, double startVersion, double endVersion) {
    super(module, startVersion, endVersion, "Instalação do módulo de utilizadores");
  }

  @Override
  public void doUpdate() throws Exception {
    runQueryFile("com/renratra/module/utilizadores/updates/create_users.sql");
  }
}
