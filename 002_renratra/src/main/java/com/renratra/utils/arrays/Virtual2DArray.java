package com.renratra.utils.arrays;

/**
 * A grid of values indexed [row][col]. Note the naming: columnLength() is the length of a column,
 * i.e. the number of rows, and rowLength() the number of columns.
 */
public interface Virtual2DArray {

  public int columnLength();

  public int rowLength();

  public <RETURN_TYPE> RETURN_TYPE get(int row, int col);

  public Object[][] getObjects();

  public void set(int row, int col, Object obj);

  public void deleteRow(int row);

  public void appendEmptyRow();
}
