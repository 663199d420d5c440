package com.renratra.sql.postgresql.backups;

import com.renratra.application.module.EvoAbstractHeadlessModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.sql.postgresql.backups.updates.EvoPGSQLBackupUpdate0;
import com.renratra.sql.postgresql.backups.updates.EvoPGSQLBackupUpdate1;
import com.renratra.sql.postgresql.backups.updates.EvoPGSQLBackupUpdate2;

/**
 * Has no UI. It supplies the updates that create the backup log and configuration tables
 * (evo_backup, evo_backup_conf), registered under BACKUPS.
 */
public class EvoBackupModule extends EvoAbstractHeadlessModule {

  private static final String UPDATE_MODULE_NAME = "BACKUPS";

  private static EvoBackupModule INSTANCE = null;

  private EvoBackupModule() {
    super("Módulo de backups", "");
  }

  public static synchronized EvoBackupModule getInstance() {
    if (INSTANCE == null) INSTANCE = new EvoBackupModule();
    return INSTANCE;
  }

  /**
   * The probe at -1 jumps to the last end version when the tables already have their latest
   * layout; otherwise the target is 0 and the creation (0 to 1) and the column renames (1 to 2) run.
   */
  @Override
  public AbstractUpdate[] getInstalationUpdates() {
    return new AbstractUpdate[] {
      new EvoPGSQLBackupUpdate0(UPDATE_MODULE_NAME, -1),
      new EvoPGSQLBackupUpdate1(UPDATE_MODULE_NAME, 0, 1),
      new EvoPGSQLBackupUpdate2(UPDATE_MODULE_NAME, 1, 2)
    };
  }
}
