package com.renratra.utils.sql.backend;

/**
 * The SQL dialect of one database server.
 */
public interface Backend {

  String getBegin();

  /** Statements run on every new connection before any other. */
  String[] getInitQuery();

  String getBoolean(boolean value);

  /** Text after "SELECT " limiting the rows to n ("TOP n " or ""). */
  String getTop(int n);

  /** Text at the end of a select limiting the rows to n (" LIMIT n" or ""). */
  String getLimit(int n);

  /** The column through the database's plain() function (lower case, no accents). */
  String getPlain(String column);
}
