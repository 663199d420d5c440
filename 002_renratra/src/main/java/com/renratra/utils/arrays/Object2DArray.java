/*
 * Backs the grid with the given array itself, so writes through set show in the caller's array
 * until deleteRow or appendEmptyRow swaps in a new outer array.
 */
package com.renratra.utils.arrays;

/**
 * A Virtual2DArray over a plain Object[row][col] array.
 */
public class Object2DArray implements Virtual2DArray {

  private Object[][] data;

  public Object2DArray(Object[][] data) {
    this.data = data;
  }

  @Override
  public int columnLength() {
    return data.length;
  }

  @Override
  public int rowLength() {
    // The column count is taken from the first row; 0 when there are no rows.
    return data.length == 0 ? 0 : data[0].length;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
    return (RETURN_TYPE) data[row][col];
  }

  @Override
  public Object[][] getObjects() {
    return data;
  }

  @Override
  public void set(int row, int col, Object obj) {
    data[row][col] = obj;
  }

  @Override
  public void deleteRow(int row) {
    // Copies the rows before and after row into an array one shorter, reusing the row arrays
    // themselves; deleting row 1 of 3 keeps rows 0 and 2.
    Object[][] n = new Object[data.length - 1][];
    System.arraycopy(data, 0, n, 0, row);
    System.arraycopy(data, row + 1, n, row, data.length - row - 1);
    data = n;
  }

  @Override
  public void appendEmptyRow() {
    Object[][] n = new Object[data.length + 1][];
    System.arraycopy(data, 0, n, 0, data.length);
    // The new row has rowLength() cells, which is the first row's length, all null.
    n[data.length] = new Object[rowLength()];
    data = n;
  }
}
