package com.renratra.utils.jdbc;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.SQLQuery;

/**
 * The default connection: one shared executer that runs the queries executed without an
 * ExecuterProvider.
 */
public class DBStatementExecuter {

  private final Executer executer;

  public DBStatementExecuter(Executer executer) {
    this.executer = executer;
  }

  /**
   * Waits for the query; sql is its rendered text, used in the error message.
   */
  public Virtual2DArray execute(String sql, SQLQuery query) throws DBException {
    try {
      return executer.executeQuery(query);
    } catch (DBException ex) {
      throw new DBException("Error executing: " + sql, ex);
    }
  }
}
