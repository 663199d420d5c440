package com.renratra.module.utilizadores;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.utilizadores.ui.UserManagementWindow;
import com.renratra.module.utilizadores.updates.EvoUsersInstallUpdate;
import com.renratra.module.utilizadores.updates.EvoUsersLoginUniqueUpdate;
import com.renratra.module.utilizadores.updates.EvoUsersUpdate00;
import com.renratra.utils.error.ErrorLogger;

/**
 * Supplies the users schema (evo_usr_* tables) under its own version counter; its window is
 * UserManagementWindow.
 */
public class EvoUsersModule extends EvoAbstractAWTModule<UserManagementWindow> {

  private static final String UPDATE_MODULE_NAME = "UTILIZADORES";

  private static EvoUsersModule instance = null;

  private EvoUsersModule() {
    super("Utilizadores", "Gestão de utilizadores, papéis e permissões", (String) null);
  }

  public static synchronized EvoUsersModule getInstance() {
    if (instance == null) {
      instance = new EvoUsersModule();
    }
    return instance;
  }

  /** A new window on every call, so it shows what the user now logged in may do; null on error. */
  @Override
  public UserManagementWindow getUIMainComponent() {
    try {
      return new UserManagementWindow();
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
      return null;
    }
  }

  /**
   * The probe at -1 sets the version from the login index it finds: none gives 0.0 (install),
   * the old evo_usr_user_login_key gives 6.0 (only the index swap runs), evo_usr_user_login_uniq
   * gives the last end version (nothing runs). New steps belong at the end.
   */
  @Override
  public AbstractUpdate[] getInstalationUpdates() {
    return new AbstractUpdate[] {
      new EvoUsersUpdate00(UPDATE_MODULE_NAME, -1),
      new EvoUsersInstallUpdate(UPDATE_MODULE_NAME, 0, 6),
      new EvoUsersLoginUniqueUpdate(UPDATE_MODULE_NAME, 6, 7)
    };
  }
}
