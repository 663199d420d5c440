package com.renratra.utils.tables;

/**
 * A table row that can be shown dimmed (see DimmableFilter, DimmableTableCellRenderer).
 */
public interface DimmableObject extends ColumnizedObject {

  public boolean isDimmed();
}
