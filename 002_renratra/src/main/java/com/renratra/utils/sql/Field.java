package com.renratra.utils.sql;

/**
 * A column reference (or any SQL text standing for a value), rendered as given.
 */
public class Field {

  private final String name;
  private final String table;

  public Field(String name) {
    this(name, null);
  }

  public Field(String name, String table) {
    this.name = name;
    this.table = table;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return table == null ? name : table + "." + name;
  }

  /** null gives IS NULL. */
  public Expression isEqual(Object value) {
    return value == null ? new Expression(this, "IS NULL", null) : new Expression(this, "=", value);
  }

  /** null gives IS NOT NULL. */
  public Expression isDifferent(Object value) {
    return value == null ? new Expression(this, "IS NOT NULL", null) : new Expression(this, "<>", value);
  }

  /** Matches the plained column (the database's plain() function): callers pass plained patterns. */
  public Expression isLike(String pattern) {
    return new Expression(this, "LIKE", pattern);
  }

  public Expression in(Object[] values) {
    return new Expression(this, "IN", values);
  }

  public Expression in(Select subQuery) {
    return new Expression(this, "IN", subQuery);
  }

  public Expression notIn(Object[] values) {
    return new Expression(this, "NOT IN", values);
  }

  public Expression notIn(Select subQuery) {
    return new Expression(this, "NOT IN", subQuery);
  }

  /** range holds the two bounds. */
  public Expression between(Object[] range) {
    return new Expression(this, "BETWEEN", range);
  }

  public Expression isGreater(Object value) {
    return new Expression(this, ">", value);
  }

  public Expression isGreaterOrEqual(Object value) {
    return new Expression(this, ">=", value);
  }

  public Expression isLessOrEqual(Object value) {
    return new Expression(this, "<=", value);
  }
}
