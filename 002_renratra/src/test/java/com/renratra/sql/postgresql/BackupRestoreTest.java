/*
 * Exercises the PostgreSQL backup module on a real server. Once per class, a fresh database gets
 * default initialization and the module's install updates. One test expects a missing
 * configuration key to be created with the logged-in user. Another renames the configuration
 * columns to key and value, lowers the module version and reruns the updates, expecting the row to
 * survive. A third backs a table up to a zip, checks the logged file, user and MD5, restores into
 * a second database and reads the row back.
 */
package com.renratra.sql.postgresql;

import static com.renratra.testutil.TestDatabase.connect;
import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.updater.Updater;
import com.renratra.sql.postgresql.backups.EvoBackupModule;
import com.renratra.sql.postgresql.backups.data.EvoBackupConfData;
import com.renratra.sql.postgresql.backups.data.EvoBackupData;
import com.renratra.sql.postgresql.backups.logic.EvoBackupEnum;
import com.renratra.sql.postgresql.backups.logic.PostgreSQLManagerProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** pg_dump/psql of this machine against PostgreSQL on 127.0.0.1:5432 (user postgres); needs a display. */
public class BackupRestoreTest {

  /**
   * The timestamp suffix keeps runs apart; COPY is the empty target of the restore.
   */
  private static final String DB = "renratra_test_backup_" + System.currentTimeMillis();
  private static final String COPY = DB + "_copy";

  @AfterClass
  public static void dropDatabases() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
    drop(COPY);
  }

  @BeforeClass
  public static void install() throws Exception {
    create(DB);
    // Only the URL and user are set; the initializer and updater below then work on this database.
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");
    new DefaultDatabaseInitializer().doInit();
    // Runs the backup module's install updates once, before any test, so every test finds
    // evo_backup_conf in place.
    Updater.getInstance().executeUpdates(EvoBackupModule.getInstance().getInstalationUpdates());
  }

  @Test
  public void aMissingConfigurationIsCreatedByTheLoggedInUser() throws Exception {
    Singleton.setInstance("USER_ID", 7);
    // The flag passed is true, and the assertions expect the row to exist afterwards with creator
    // 7, the USER_ID just set.
    EvoBackupConfData conf = PostgreSQLManagerProvider.getInstance().loadConfiguration(EvoBackupEnum.BACKUP_FOLDER, true);
    assertEquals(EvoBackupEnum.BACKUP_FOLDER.getKey(), conf.getConf_key());
    assertEquals("7", sql(DB, "SELECT created_user_id FROM evo_backup_conf WHERE conf_key = '" + conf.getConf_key() + "'"));
  }

  @Test
  public void aCheckOfTablesStillWithTheKeyAndValueColumnsRenamesThemAndKeepsTheirRows() throws Exception {
    // Rebuilds an older layout: renames both columns, inserts a row under the old names, and sets
    // the BACKUPS version to -1 before the install updates run again.
    sql(DB, "ALTER TABLE evo_backup_conf RENAME COLUMN conf_key TO \"key\"; ALTER TABLE evo_backup_conf RENAME COLUMN conf_value TO \"value\";"
        + " INSERT INTO evo_backup_conf (\"key\", \"value\", created_user_id) VALUES ('pasta_antiga', '/srv/copias', 7);"
        + " UPDATE version SET current_version = -1 WHERE module_name = 'BACKUPS'");
    Updater.getInstance().executeUpdates(EvoBackupModule.getInstance().getInstalationUpdates());
    // The row written under the old column names must come back under conf_value.
    assertEquals("/srv/copias", sql(DB, "SELECT conf_value FROM evo_backup_conf WHERE conf_key = 'pasta_antiga'"));
  }

  @Test
  public void backupThenRestoreKeepsTheSavedRowAndLogsTheFile() throws Exception {
    // Accented text checks that dump and restore keep non-ASCII characters.
    sql(DB, "CREATE TABLE notas (id serial PRIMARY KEY, texto varchar(64)); INSERT INTO notas (texto) VALUES ('Formação inicial')");
    Singleton.setInstance("USER_ID", 7);

    File dir = Files.createTempDirectory("bk").toFile();
    String path = new File(dir, "copia").getPath();
    // Arguments are host, port, database, output path without extension, user and an empty
    // password; the zip is then expected at path + ".zip".
    assertTrue(PostgreSQLManagerLogic.getInstance().backup("127.0.0.1", "5432", DB, path, "postgres", ""));
    File zip = new File(path + ".zip");
    // The latest log entry must name that zip and user 7, and carry the MD5 of the zip's bytes.
    EvoBackupData logged = PostgreSQLManagerProvider.getInstance().loadLastBackup();
    assertEquals(zip.getPath(), logged.getFilename());
    assertEquals(Integer.valueOf(7), logged.getUser_id());
    try (FileInputStream in = new FileInputStream(zip)) {
      assertEquals(DigestUtils.md5Hex(in), logged.getMd5());
    }

    // Restoring into a separate, empty database means the read below can only find the row through
    // the zip.
    create(COPY);
    try {
      PostgreSQLManagerLogic.getInstance().restore("127.0.0.1", "5432", COPY, zip.getPath(), "postgres", "");
    } finally {
      // Done in finally, so the extracted file, named after the source database, is removed even
      // when restore throws.
      new File(System.getProperty("user.home"), DB + ".sql").delete(); // restore unzips into the home folder
    }
    try (Connection c = connect(COPY);
        ResultSet rs = c.createStatement().executeQuery("SELECT texto FROM notas")) {
      assertTrue(rs.next());
      assertEquals("Formação inicial", rs.getString(1));
    }
  }
}
