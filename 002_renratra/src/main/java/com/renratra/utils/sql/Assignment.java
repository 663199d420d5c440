package com.renratra.utils.sql;

import com.renratra.utils.DBDate;
import com.renratra.utils.sql.backend.Backend;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * A column and its value for Insert and Update. The value is bound as a statement parameter,
 * except null, a Field (SQL text such as "ordem - 1") and a DBDate, which are written into the SQL.
 * An array value (not byte[]) gives one inserted row per element.
 */
public class Assignment {

  private final String column;
  private final Object value;

  public Assignment(String column, Object value) {
    this.column = column;
    this.value = value;
  }

  public Assignment(Field column, Object value) {
    this(column.toString(), value);
  }

  String getColumn() {
    return column;
  }

  /** -1 for a single value, the number of elements for an array value. */
  int getRows() {
    return value instanceof Object[] ? ((Object[]) value).length : -1;
  }

  Object getValue(int row) {
    return value instanceof Object[] ? ((Object[]) value)[row] : value;
  }

  static boolean isInline(Object v) {
    return v == null || v instanceof Field || v instanceof DBDate;
  }

  /** The SQL text of a value: its literal when inline, otherwise a ? placeholder. */
  static String sql(Object v, Backend b) {
    return isInline(v) ? Expression.literal(v, b, false) : "?";
  }

  static void bind(PreparedStatement ps, int index, Object v) throws SQLException {
    if (v instanceof byte[]) ps.setBytes(index, (byte[]) v);
    else if (v instanceof InputStream) ps.setBinaryStream(index, (InputStream) v);
    else if (v instanceof Date && !(v instanceof java.sql.Date || v instanceof java.sql.Time || v instanceof Timestamp))
      ps.setTimestamp(index, new Timestamp(((Date) v).getTime()));
    else ps.setObject(index, v);
  }
}
