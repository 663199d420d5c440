package com.renratra.utils.db;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Loads the JDBC driver that serves a URL, chosen by the URL's sub-protocol.
 */
public class DriverProvider {

  private static final String[][] DRIVERS = {
    { "jdbc:postgresql:", "org.postgresql.Driver" },
    { "jdbc:sqlserver:", "com.microsoft.sqlserver.jdbc.SQLServerDriver" },
    { "jdbc:informix", "com.informix.jdbc.IfxDriver" },
    { "jdbc:hsqldb:", "org.hsqldb.jdbcDriver" } };

  /**
   * False when the URL is null or its driver cannot be loaded. An unknown sub-protocol is accepted
   * when a registered driver takes the URL.
   */
  public static boolean loadDriverForURL(String url) {
    if (url == null) return false;
    for (String[] driver : DRIVERS) {
      if (url.startsWith(driver[0])) {
        try {
          Class.forName(driver[1]);
          return true;
        } catch (ClassNotFoundException ex) {
          return false;
        }
      }
    }
    try {
      return DriverManager.getDriver(url) != null;
    } catch (SQLException ex) {
      return false;
    }
  }
}
