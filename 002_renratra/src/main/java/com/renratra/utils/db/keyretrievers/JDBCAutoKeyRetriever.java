/*
 * Default AutoKeyRetriever: after an insert it reads the statement's generated keys into an
 * Object2DArray and closes the statement even when reading fails. Subclasses reuse read and
 * getAutoKeys, and flushStatementBeforeCall answers false.
 */
package com.renratra.utils.db.keyretrievers;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.AutoKeyRetriever;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the keys through Statement.getGeneratedKeys, one row per inserted row, and closes the
 * statement.
 */
public class JDBCAutoKeyRetriever implements AutoKeyRetriever {

  public static final JDBCAutoKeyRetriever DEFAULT = new JDBCAutoKeyRetriever();

  protected JDBCAutoKeyRetriever() {
  }

  @Override
  public Virtual2DArray getAutoKeys(Statement stmt, String tableName) throws SQLException {
    try {
      return read(stmt.getGeneratedKeys());
    } finally {
      stmt.close();
    }
  }

  /**
   * Copies every row into memory, mapping 1-based JDBC columns to 0-based cells, and closes the
   * result set even on error. No generated keys gives an empty array.
   */
  protected static Object2DArray read(ResultSet rs) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    try {
      int cols = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        Object[] row = new Object[cols];
        for (int c = 0; c < cols; c++) row[c] = rs.getObject(c + 1);
        rows.add(row);
      }
    } finally {
      rs.close();
    }
    return new Object2DArray(rows.toArray(new Object[rows.size()][]));
  }

  @Override
  public boolean flushStatementBeforeCall() {
    return false;
  }
}
