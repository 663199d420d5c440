/*
 * Builds and runs an UPDATE, or carries raw SQL that is sent unchanged and binds nothing. toString
 * writes each column as column = ? or as an inline literal, followed by the WHERE clause rendered
 * in this object's backend. fillParameters binds the non-inline values in the same order, so the
 * indexes line up with the placeholders. Execution and result access work as in Insert.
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
 * UPDATE table SET c1 = ?, ... [WHERE ...], the values bound by fillParameters; or raw SQL text
 * (DDL and scripts), sent as given.
 */
public class Update implements UpdateQuery {

  private final String       raw;
  private final String       table;
  private final Assignment[] values;
  private final Expression   where;
  private Backend            backend = null;
  private Virtual2DArray     res     = null;

  public Update(String rawSql) {
    this(rawSql, null, null, null);
  }

  public Update(String table, Assignment[] values, Expression where) {
    this(null, table, values, where);
  }

  private Update(String raw, String table, Assignment[] values, Expression where) {
    this.raw = raw;
    this.table = table;
    this.values = values;
    this.where = where;
  }

  @Override
  public String toString() {
    if (raw != null) return raw;
    StringJoiner set = new StringJoiner(", ", "UPDATE " + table + " SET ", "");
    // Only getValue(0) is read, so an array value contributes just its first element instead of
    // fanning out into several rows as it does in Insert.
    for (Assignment a : values) set.add(a.getColumn() + " = " + Assignment.sql(a.getValue(0), backend));
    StringBuilder s = new StringBuilder(set.toString());
    // A null where adds no WHERE clause, so the statement updates every row of the table.
    Select.clause(s, " WHERE ", where, backend);
    return s.toString();
  }

  @Override
  public boolean isBatch() {
    // Never a batch, so getBatch returns null.
    return false;
  }

  @Override
  public String[] getBatch() {
    return null;
  }

  @Override
  public void fillParameters(Object stm) throws SQLException {
    if (raw != null) return;
    int index = 1;
    for (Assignment a : values) {
      if (!Assignment.isInline(a.getValue(0))) Assignment.bind((PreparedStatement) stm, index++, a.getValue(0));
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
