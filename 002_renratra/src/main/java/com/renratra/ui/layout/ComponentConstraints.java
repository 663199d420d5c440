package com.renratra.ui.layout;

/**
 * The grid cells a component spans, first and last row and column inclusive.
 */
public class ComponentConstraints {

  private final int firstRow, firstColumn, lastRow, lastColumn;

  public ComponentConstraints(int firstRow, int firstColumn, int lastRow, int lastColumn) {
    this.firstRow = firstRow;
    this.firstColumn = firstColumn;
    this.lastRow = lastRow;
    this.lastColumn = lastColumn;
  }

  public int getFirstRow() {
    return firstRow;
  }

  public int getFirstColumn() {
    return firstColumn;
  }

  public int getLastRow() {
    return lastRow;
  }

  public int getLastColumn() {
    return lastColumn;
  }

}
