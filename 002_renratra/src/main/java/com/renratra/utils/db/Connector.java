package com.renratra.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Plain JDBC connections, outside the JDBCManager pool.
 */
public class Connector {

  public static Connection getConnection(String url, String user, String password) throws DBException {
    if (!DriverProvider.loadDriverForURL(url)) throw new DBException("Driver not found for " + url);
    try {
      return DriverManager.getConnection(url, user, password);
    } catch (SQLException ex) {
      throw new DBException(ex);
    }
  }

  /**
   * Schema holding the application tables: the currentSchema parameter or "public" on PostgreSQL,
   * "dbo" on SQL Server, otherwise null (any schema).
   */
  public static String getSchema(String url) {
    if (url == null) return null;
    if (url.startsWith("jdbc:postgresql:")) {
      int i = url.indexOf("currentSchema=");
      if (i < 0) return "public";
      String schema = url.substring(i + "currentSchema=".length());
      int end = schema.indexOf('&');
      return end < 0 ? schema : schema.substring(0, end);
    }
    if (url.startsWith("jdbc:sqlserver:")) return "dbo";
    return null;
  }
}
