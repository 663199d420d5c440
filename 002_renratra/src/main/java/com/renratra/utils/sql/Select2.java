/*
 * Extends Select by replacing its FROM clause with a join chain and by setting the inherited
 * having and limit fields. Each table after the first is joined by the type at the preceding
 * index, with an ON condition rendered through Select.clause.
 */
package com.renratra.utils.sql;

import com.renratra.utils.sql.backend.Backend;

/**
 * A Select with joins: tables[0] joined to each tables[i] by joinTypes[i-1] ON joinOn[i-1], plus
 * HAVING and a row limit.
 */
public class Select2 extends Select {

  public static final int JOIN_INNER      = 0;
  public static final int JOIN_LEFT_OUTER = 1;
  public static final int JOIN_CROSS      = 2;

  private final Integer[]    joinTypes;
  private final Expression[] joinOn;

  public Select2(String[] tables, Integer[] joinTypes, Expression[] joinOn, String[] fields, Expression where,
                 String[] orderBy, String[] groupBy, Expression having, Integer limit) {
    super(tables, fields, where, orderBy, groupBy);
    this.joinTypes = joinTypes;
    this.joinOn = joinOn;
    this.having = having;
    // A null limit leaves the value at -1, which Select.toString reads as no limit.
    if (limit != null) this.limit = limit;
  }

  public Select2(String table, Expression where, String... fields) {
    this(table, where, fields, null);
  }

  public Select2(String table, Expression where, String[] fields, String[] orderBy) {
    this(new String[] { table }, null, null, fields, where, orderBy, null, null, null);
  }

  /** At most n rows (LIMIT or TOP, per backend). */
  public void setLimit(int n) {
    limit = n;
  }

  @Override
  protected String from(Backend b) {
    StringBuilder s = new StringBuilder(tables[0]);
    for (int i = 1; i < tables.length; i++) {
      Integer type = joinTypes[i - 1];
      // A null or unrecognised type falls back to INNER JOIN; for example, tables {a, b} with type
      // 1 give a LEFT OUTER JOIN b ON ...
      s.append(type != null && type == JOIN_LEFT_OUTER ? " LEFT OUTER JOIN " : type != null && type == JOIN_CROSS ? " CROSS JOIN " : " INNER JOIN ").append(tables[i]);
      if (type == null || type != JOIN_CROSS) clause(s, " ON ", joinOn[i - 1], b);
    }
    return s.toString();
  }
}
