/*
 * Holds a SELECT either as raw text or as parts (tables, fields, WHERE, GROUP BY, HAVING, ORDER BY
 * and a row limit). It renders the text anew on each toString, using the backend that was set or
 * else the default. execute passes the text and this object to StatementExecuterFactory or to a
 * provider's executer, and stores the returned Virtual2DArray for getObjects and getCursorObjects
 * to read. Subclasses supply HAVING, the limit and a richer FROM clause through the protected
 * members.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;

/**
 * SELECT fields FROM tables [WHERE] [GROUP BY] [ORDER BY]. The text is rendered on every
 * toString, so a backend set later takes effect.
 */
public class Select implements SQLQuery {

  private final String        raw;
  protected final String[]    tables;
  private final String[]      fields;
  private final Expression    where;
  private final String[]      orderBy;
  private final String[]      groupBy;
  protected Expression        having  = null;
  protected int               limit   = -1;
  private Backend             backend = null;
  private Virtual2DArray      res     = null;

  /** Raw statement text, used as given. */
  public Select(String rawSql) {
    this(rawSql, null, null, null, null, null);
  }

  public Select(String[] tables, String[] fields, Expression where) {
    this(tables, fields, where, null, null);
  }

  public Select(String[] tables, String[] fields, Expression where, String[] orderBy, String[] groupBy) {
    this(null, tables, fields, where, orderBy, groupBy);
  }

  private Select(String raw, String[] tables, String[] fields, Expression where, String[] orderBy, String[] groupBy) {
    this.raw = raw;
    this.tables = tables;
    this.fields = fields;
    this.where = where;
    this.orderBy = orderBy;
    this.groupBy = groupBy;
  }

  /** The FROM clause. */
  protected String from(Backend b) {
    return String.join(", ", tables);
  }

  @Override
  public String toString() {
    if (raw != null) return raw;
    // Without a set backend the PostgreSQL dialect is used, since getDefaultBackend returns
    // POSTGRESQL.
    Backend b = backend == null ? BackendProvider.getDefaultBackend() : backend;
    StringBuilder s = new StringBuilder("SELECT ");
    // Both getTop and getLimit are called, and each backend answers only one of them with empty
    // text for the other. For example, limit 10 gives SELECT TOP 10 ... on SQL Server and ...
    // LIMIT 10 on PostgreSQL.
    if (limit >= 0) s.append(b.getTop(limit));
    s.append(String.join(", ", fields)).append(" FROM ").append(from(b));
    clause(s, " WHERE ", where, b);
    if (groupBy != null && groupBy.length > 0) s.append(" GROUP BY ").append(String.join(", ", groupBy));
    clause(s, " HAVING ", having, b);
    if (orderBy != null && orderBy.length > 0) s.append(" ORDER BY ").append(String.join(", ", orderBy));
    if (limit >= 0) s.append(b.getLimit(limit));
    return s.toString();
  }

  /**
   * Sets the backend on the expression before rendering so its literals follow the same dialect. A
   * null expression, or one that renders empty, adds nothing, not even the keyword.
   */
  static void clause(StringBuilder s, String keyword, Expression e, Backend b) {
    if (e == null) return;
    e.setBackend(b);
    String text = e.toString();
    if (!text.isEmpty()) s.append(keyword).append(text);
  }

  public void execute() throws Exception {
    res = StatementExecuterFactory.executeSelectStatementWithCursor(toString(), this);
  }

  public void execute(ExecuterProvider provider) throws Exception {
    res = provider.getExecuter().executeQuery(this);
  }

  /** Valid only after execute: [row][col]. */
  @Override
  public Object[][] getObjects() {
    return res.getObjects();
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
