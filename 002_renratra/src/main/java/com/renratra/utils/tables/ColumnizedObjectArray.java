package com.renratra.utils.tables;

/**
 * A table row backed by an array. With hideFirst, values[0] is the row id (a Number) and is not a
 * column, so column c is values[c + 1].
 */
public class ColumnizedObjectArray implements ColumnizedIDObject {

  private final Object[] values;
  private final boolean hideFirst;

  public ColumnizedObjectArray(Object[] values, boolean hideFirst) {
    this.values = values;
    this.hideFirst = hideFirst;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getValue(int col) {
    return (T) values[hideFirst ? col + 1 : col];
  }

  /**
   * The id in values[0] when the first value is hidden, otherwise null.
   */
  @Override
  public Integer getID() {
    if (!hideFirst || values[0] == null) return null;
    return ((Number) values[0]).intValue();
  }
}
