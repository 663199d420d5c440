package com.renratra.utils.arrays.sparse;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a sparse grid: only the columns that were written take memory.
 */
public class SparseColumnized {

  private final int columns;
  private final Map<Integer, Object> values = new HashMap<Integer, Object>();

  public SparseColumnized(int columns) {
    this.columns = columns;
  }

  public Object getValue(int col) {
    return values.get(col);
  }

  public void setValueAt(Object value, int col) {
    if (col < 0 || col >= columns)
      throw new IndexOutOfBoundsException("column " + col + " / " + columns);
    if (value == null) values.remove(col);
    else values.put(col, value);
  }
}
