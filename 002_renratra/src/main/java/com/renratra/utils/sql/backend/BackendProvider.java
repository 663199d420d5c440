/*
 * Offers two fixed Backend dialects, PostgreSQL and SQL Server, and picks one from a JDBC URL.
 * Where no backend is set, the default is PostgreSQL.
 */
package com.renratra.utils.sql.backend;

public class BackendProvider {

  public static final Backend POSTGRESQL = new Backend() {
    public String getBegin() { return "BEGIN"; }
    public String[] getInitQuery() { return new String[0]; }
    public String getBoolean(boolean value) { return value ? "TRUE" : "FALSE"; }
    public String getTop(int n) { return ""; }
    // PostgreSQL limits rows with a trailing LIMIT and no TOP; SQL Server does the reverse.
    public String getLimit(int n) { return " LIMIT " + n; }
    public String getPlain(String column) { return "plain(" + column + ")"; }
  };

  public static final Backend SQLSERVER = new Backend() {
    public String getBegin() { return "BEGIN TRANSACTION"; }
    // Date literals are written year-month-day.
    public String[] getInitQuery() { return new String[] { "SET DATEFORMAT ymd" }; }
    public String getBoolean(boolean value) { return value ? "1" : "0"; }
    public String getTop(int n) { return "TOP " + n + " "; }
    public String getLimit(int n) { return ""; }
    public String getPlain(String column) { return "dbo.plain(" + column + ")"; }
  };

  /**
   * SQL Server when the JDBC URL names it, PostgreSQL otherwise.
   */
  public static Backend getBackend(String url) {
    // A plain substring test: jdbc:sqlserver:... gives SQLSERVER, while a null URL or any other
    // text gives POSTGRESQL.
    return url != null && url.contains("sqlserver") ? SQLSERVER : POSTGRESQL;
  }

  public static Backend getDefaultBackend() {
    return POSTGRESQL;
  }
}
