package com.renratra.module.utilizadores.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.sql.Update;

/**
 * Replaces the unique login index by one on (login, deleted_stamp), so a deleted user's login can
 * be reused. EvoUsersUpdate00 looks for the new name, evo_usr_user_login_uniq.
 */
public class EvoUsersLoginUniqueUpdate extends AbstractUpdate {

  public EvoUsersLoginUniqueUpdate(String module, double startVersion, double endVersion) {
    super(module, startVersion, endVersion, "Utilizadores: login único por utilizador não apagado");
  }

  @Override
  public void doUpdate() throws Exception {
    executeQuery(new Update("ALTER TABLE evo_usr_user DROP CONSTRAINT evo_usr_user_login_key;"
        + " ALTER TABLE evo_usr_user ADD CONSTRAINT evo_usr_user_login_uniq UNIQUE (login, deleted_stamp);"));
  }
}
