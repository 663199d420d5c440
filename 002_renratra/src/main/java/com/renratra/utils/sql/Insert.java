/*
 * Builds and runs an INSERT. toString renders the column list and one parenthesised value tuple
 * per row, using ? for bound values and literal text for inline ones. fillParameters then binds
 * the non-inline values row by row and column by column, so both methods must walk the assignments
 * in the same order. execute sends the text and this object to StatementExecuterFactory or to a
 * provider's executer, and keeps the result for getObjects and getCursorObjects.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringJoiner;

/**
 * INSERT INTO table (c1, ...) VALUES (?, ...), the values bound by fillParameters. An array value
 * inserts one row per element in the same statement, the other values repeated on every row; an
 * empty array inserts nothing (an empty batch).
 */
public class Insert implements UpdateQuery {

  private final String       raw;
  private final String       table;
  private final Assignment[] values;
  private Backend            backend = null;
  private Virtual2DArray     res     = null;

  public Insert(String table, Assignment[] values) {
    this.raw = null;
    this.table = table;
    this.values = values;
  }

  /** Raw statement text, used as given. */
  public Insert(String rawSql) {
    this.raw = rawSql;
    this.table = null;
    this.values = null;
  }

  /**
   * The row count comes from the last array-valued assignment, or is 1 if there is none; for
   * example, a=5 and b={1,2,3} give 3 rows, each repeating a=5.
   */
  private int rows() {
    int rows = 1;
    for (Assignment a : values) if (a.getRows() >= 0) rows = a.getRows();
    return rows;
  }

  @Override
  public String toString() {
    if (raw != null) return raw;
    // Zero rows, from an empty array value, renders no statement text; isBatch reports that case.
    if (isBatch()) return "";
    StringJoiner cols = new StringJoiner(", ", "INSERT INTO " + table + " (", ") VALUES ");
    for (Assignment a : values) cols.add(a.getColumn());
    StringJoiner all = new StringJoiner(", ");
    for (int r = 0; r < rows(); r++) {
      StringJoiner row = new StringJoiner(", ", "(", ")");
      for (Assignment a : values) row.add(Assignment.sql(a.getValue(r), backend));
      all.add(row.toString());
    }
    return cols + all.toString();
  }

  @Override
  public boolean isBatch() {
    return raw == null && rows() == 0;
  }

  @Override
  public String[] getBatch() {
    return new String[0];
  }

  @Override
  public void fillParameters(Object stm) throws SQLException {
    if (raw != null) return;
    // JDBC parameter indexes start at 1 and advance only for bound values, so they match the
    // positions of the ? placeholders written by toString.
    int index = 1;
    for (int r = 0; r < rows(); r++) {
      for (Assignment a : values) {
        Object v = a.getValue(r);
        if (!Assignment.isInline(v)) Assignment.bind((PreparedStatement) stm, index++, v);
      }
    }
  }

  public void execute() throws Exception {
    res = StatementExecuterFactory.executeUpdateStatementWithCursor(toString(), this);
  }

  public void execute(ExecuterProvider provider) throws Exception {
    res = provider.getExecuter().executeQuery(this);
  }

  @Override
  public Object[][] getObjects() {
    return getCursorObjects().getObjects();
  }

  @Override
  public Virtual2DArray getCursorObjects() {
    return res;
  }

  @Override
  public void setBackend(Backend backend) {
    this.backend = backend;
  }
}
