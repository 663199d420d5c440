/*
 * Keeps one DBStatementExecuter in a static field, set by initialize. Both select and update
 * statements go to its execute, which receives the SQL text and the query object. Calls made
 * before initialize fail with DBException, and the field is accessed only through methods
 * synchronized on the class.
 */
package com.renratra.utils.jdbc;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.sql.SQLQuery;

/**
 * Process-wide holder of the default DBStatementExecuter, set at start-up by the database
 * initializer.
 */
public class StatementExecuterFactory {

  private static DBStatementExecuter executer = null;

  public static synchronized void initialize(DBStatementExecuter statementExecuter) {
    executer = statementExecuter;
  }

  private static synchronized DBStatementExecuter getExecuter() throws DBException {
    if (executer == null) throw new DBException("StatementExecuterFactory not initialized");
    return executer;
  }

  public static Virtual2DArray executeSelectStatementWithCursor(String sql, SQLQuery query) throws DBException {
    return getExecuter().execute(sql, query);
  }

  /**
   * Identical to executeSelectStatementWithCursor: the executer receives update and select queries
   * alike.
   */
  public static Virtual2DArray executeUpdateStatementWithCursor(String sql, SQLQuery query) throws DBException {
    return getExecuter().execute(sql, query);
  }
}
