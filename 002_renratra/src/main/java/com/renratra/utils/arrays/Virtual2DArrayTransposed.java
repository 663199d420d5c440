/*
 * Presents another Virtual2DArray with rows and columns swapped. Each index pair is reversed
 * before it reaches the inner array, so reads and writes go straight through and nothing is copied
 * except in getObjects.
 */
package com.renratra.utils.arrays;

/**
 * A transposed view of another array: its rows are the inner array's columns.
 */
public class Virtual2DArrayTransposed implements Virtual2DArray {

  private final Virtual2DArray inner;

  public Virtual2DArrayTransposed(Virtual2DArray inner) {
    this.inner = inner;
  }

  @Override
  public int columnLength() {
    return inner.rowLength();
  }

  @Override
  public int rowLength() {
    return inner.columnLength();
  }

  @Override
  public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
    return inner.<RETURN_TYPE>get(col, row);
  }

  @Override
  public Object[][] getObjects() {
    // Builds a fresh array of the swapped size: an inner 2×3 grid gives 3×2, with o[i][j] equal to
    // inner cell [j][i]. Changes to the result do not reach the inner array.
    Object[][] o = new Object[columnLength()][rowLength()];
    for (int i = 0; i < o.length; i++)
      for (int j = 0; j < o[i].length; j++)
        o[i][j] = get(i, j);
    return o;
  }

  @Override
  public void set(int row, int col, Object obj) {
    inner.set(col, row, obj);
  }

  @Override
  public void deleteRow(int row) {
    throw new RuntimeException("Method not implemented");
  }

  @Override
  public void appendEmptyRow() {
    throw new RuntimeException("Method not implemented");
  }
}
