package com.renratra.testutil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Throwaway PostgreSQL databases for tests: -Ddb.host, -Ddb.port, -Ddb.user, -Ddb.password,
 * by default 127.0.0.1:5432, user postgres, empty password (trust auth).
 */
public final class TestDatabase {

  public static final String HOST = System.getProperty("db.host", "127.0.0.1");
  public static final String PORT = System.getProperty("db.port", "5432");
  public static final String USER = System.getProperty("db.user", "postgres");
  public static final String PASSWORD = System.getProperty("db.password", "");

  private TestDatabase() {
  }

  public static String url(String db) {
    return "jdbc:postgresql://" + HOST + ":" + PORT + "/" + db;
  }

  public static Connection connect(String db) throws SQLException {
    return DriverManager.getConnection(url(db), USER, PASSWORD);
  }

  /** Runs the statement (or script) on the database; returns the first column of its first row, or null. */
  public static String sql(String db, String sql) throws SQLException {
    try (Connection c = connect(db); Statement s = c.createStatement()) {
      if (!s.execute(sql)) return null;
      try (ResultSet rs = s.getResultSet()) {
        return rs.next() ? rs.getString(1) : null;
      }
    }
  }

  public static void create(String db) throws SQLException {
    sql("postgres", "CREATE DATABASE " + db);
  }

  public static void drop(String db) throws SQLException {
    sql("postgres", "DROP DATABASE IF EXISTS " + db + " WITH (FORCE)");
  }

  /** Runs the tools' tables script that ships with the framework (sql/tools_tables.sql). */
  public static void toolsTables(String db) throws Exception {
    sql(db, new String(TestDatabase.class.getResourceAsStream("/sql/tools_tables.sql").readAllBytes(), "UTF-8"));
  }

  /** Drops the database if it is there, then creates it empty. */
  public static void recreate(String db) throws SQLException {
    drop(db);
    create(db);
  }
}
