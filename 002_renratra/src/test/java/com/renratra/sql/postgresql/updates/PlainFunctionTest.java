package com.renratra.sql.postgresql.updates;

import static org.junit.Assert.assertEquals;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.updater.Updater;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

/** PostgreSQL on 127.0.0.1:5432 (user postgres); needs a display for the updater dialog. */
public class PlainFunctionTest {

  private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
  private static final String DB = "h_dbtools_plain_" + System.currentTimeMillis();

  private static void sql(String sql) throws Exception {
    try (Connection c = DriverManager.getConnection(SERVER + "postgres", "postgres", "")) {
      c.createStatement().execute(sql);
    }
  }

  private static String value(String sql) throws Exception {
    try (Connection c = DriverManager.getConnection(SERVER + DB, "postgres", "");
        ResultSet rs = c.createStatement().executeQuery(sql)) {
      return rs.next() ? rs.getString(1) : null;
    }
  }

  @After
  public void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    sql("DROP DATABASE IF EXISTS " + DB + " WITH (FORCE)");
  }

  @Test
  public void updaterInstallsPlainOnAFreshDatabase() throws Exception {
    sql("CREATE DATABASE " + DB);
    System.setProperty("db.url.prefix", "jdbc:postgresql://");
    System.setProperty("db.url.full", SERVER + DB);
    System.setProperty("db.user", "postgres");
    new DefaultDatabaseInitializer().doInit();

    Updater.getInstance().executeUpdates(EvoPostgreSQLFunctionsModule.getInstance().getInstalationUpdates());

    // Lower case without accents, as the SQL Server twin (FuncoesSQLServerPlain1) gives.
    assertEquals("formacao em acao, evora", value("SELECT plain('Formação em Ação, ÉVORA')"));
    assertEquals("1", value("SELECT current_version FROM version WHERE module_name = 'SQL_FUNCTIONS'"));
  }
}
