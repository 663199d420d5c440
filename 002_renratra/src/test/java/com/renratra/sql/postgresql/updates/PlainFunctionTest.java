/*
 * Installs the PostgreSQL helper-functions module through the updater on a fresh database. It then
 * checks the plain() function and the version recorded for SQL_FUNCTIONS. The database is created
 * in the test and dropped afterwards, once the default DB manager is closed.
 */
package com.renratra.sql.postgresql.updates;

import static com.renratra.testutil.TestDatabase.create;
import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.url;
import static org.junit.Assert.assertEquals;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.updater.Updater;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;

import org.junit.After;
import org.junit.Test;

/** PostgreSQL on 127.0.0.1:5432 (user postgres); needs a display for the updater dialog. */
public class PlainFunctionTest {

  private static final String DB = "renratra_test_plain_" + System.currentTimeMillis();

  @After
  public void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  @Test
  public void updaterInstallsPlainOnAFreshDatabase() throws Exception {
    create(DB);
    System.setProperty("db.url.prefix", "jdbc:postgresql://");
    System.setProperty("db.url.full", url(DB));
    System.setProperty("db.user", "postgres");
    // Default initialization runs first; the module's updates are applied on top of it.
    new DefaultDatabaseInitializer().doInit();

    Updater.getInstance().executeUpdates(EvoPostgreSQLFunctionsModule.getInstance().getInstalationUpdates());

    // Lower case without accents, as the SQL Server twin (FuncoesSQLServerPlain1) gives.
    assertEquals("formacao em acao, evora", sql(DB, "SELECT plain('Formação em Ação, ÉVORA')"));
    // Version 1 shows the install updates were recorded under SQL_FUNCTIONS.
    assertEquals("1", sql(DB, "SELECT current_version FROM version WHERE module_name = 'SQL_FUNCTIONS'"));
  }
}
