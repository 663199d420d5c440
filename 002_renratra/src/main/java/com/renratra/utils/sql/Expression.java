package com.renratra.utils.sql;

import com.renratra.utils.DBDate;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;
import com.renratra.utils.strings.UnicodeChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringJoiner;

/**
 * A WHERE condition, rendered by toString without the WHERE keyword. Built by Field's comparison
 * methods; and/or return a new node and keep the grouping of composite operands in parentheses.
 */
public class Expression {

  /** The Field of a comparison, or the left Expression of an AND/OR. */
  private final Object left;
  private final String op;
  private final Object right;
  private Backend backend = null;
  private boolean unicode = false;

  protected Expression() {
    this(null, null, null);
  }

  Expression(Object left, String op, Object right) {
    this.left = left;
    this.op = op;
    this.right = right;
  }

  public Expression and(Expression other) {
    return new Expression(this, "AND", other);
  }

  public Expression or(Expression other) {
    return new Expression(this, "OR", other);
  }

  public void setBackend(Backend backend) {
    this.backend = backend;
  }

  /** With true, string literals are written through UnicodeChecker.parseToUnicode. */
  public void setUnicode(boolean translate) {
    unicode = translate;
  }

  @Override
  public String toString() {
    return render(backend, unicode);
  }

  /** The children are rendered with this node's backend and unicode settings. */
  protected String render(Backend b, boolean u) {
    if (left instanceof Expression) return group((Expression) left, b, u) + " " + op + " " + group((Expression) right, b, u);
    if (b == null) b = BackendProvider.getDefaultBackend();
    String f = ("LIKE".equals(op) ? b.getPlain(String.valueOf(left)) : left) + " " + op;
    if (right == null && op.startsWith("IS")) return f;
    if (op.endsWith("IN") && right instanceof Object[]) {
      Object[] values = (Object[]) right;
      // An empty list matches no row (IN) or every row (NOT IN).
      if (values.length == 0) return "IN".equals(op) ? "1 = 0" : "1 = 1";
      StringJoiner j = new StringJoiner(", ", f + " (", ")");
      for (Object v : values) j.add(literal(v, b, u));
      return j.toString();
    }
    if ("BETWEEN".equals(op)) return f + " " + literal(((Object[]) right)[0], b, u) + " AND " + literal(((Object[]) right)[1], b, u);
    return f + " " + literal(right, b, u);
  }

  protected static String render(Expression e, Backend b, boolean u) {
    return e.render(b, u);
  }

  private static String group(Expression e, Backend b, boolean u) {
    String s = e.render(b, u);
    return e.left instanceof Expression ? "(" + s + ")" : s;
  }

  /**
   * SQL literal of a value: NULL, numbers as they are, a Field by its name, a DBDate by its own
   * quoted text, a Select as a parenthesised sub-select, booleans per backend, dates as
   * 'yyyy-MM-dd HH:mm:ss' and anything else as a quoted string with ' doubled.
   */
  static String literal(Object v, Backend b, boolean u) {
    if (v == null) return "NULL";
    if (v instanceof Number || v instanceof Field || v instanceof DBDate) return v.toString();
    if (b == null) b = BackendProvider.getDefaultBackend();
    if (v instanceof Boolean) return b.getBoolean((Boolean) v);
    if (v instanceof Select) {
      ((Select) v).setBackend(b);
      return "(" + v + ")";
    }
    String s = v instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v) : v.toString();
    if (u) s = UnicodeChecker.parseToUnicode(s);
    return "'" + s.replace("'", "''") + "'";
  }
}
