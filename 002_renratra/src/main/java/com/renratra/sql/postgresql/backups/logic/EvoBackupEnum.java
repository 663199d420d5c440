package com.renratra.sql.postgresql.backups.logic;

/**
 * Keys of the backup settings kept in evo_backup_conf (column conf_key).
 */
public enum EvoBackupEnum {

  /** Folder where the backup files are written. */
  BACKUP_FOLDER("backup.folder");

  private final String key;

  private EvoBackupEnum(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
