package com.renratra.utils.tables;

/**
 * A table row that gives one value per column.
 */
public interface ColumnizedObject {

  public <OBJECT_CLASS> OBJECT_CLASS getValue(int col);
}
