package com.renratra.utils.tables;

import com.renratra.utils.tables.formatter.TableCellsFormatter;

/**
 * A CustomTableModel whose subclasses only give the raw data through the inner* methods. Table
 * column c shows data column columnMap[c] (or c without a map). The column names are the given
 * ones, or else innerGetColumnName. Values pass through the formatter when there is one.
 */
public abstract class BaseTableModel extends CustomTableModel {

  private static final long serialVersionUID = 1L;
  private String[] columnNames;
  private final int[] columnMap;
  private final TableCellsFormatter formatter;

  public BaseTableModel(String[] columnNames, int[] columnMap) {
    this(columnNames, columnMap, null);
  }

  public BaseTableModel(String[] columnNames, int[] columnMap, TableCellsFormatter formatter) {
    this.columnNames = columnNames;
    this.columnMap = columnMap;
    this.formatter = formatter;
  }

  public abstract int innerGetRowCount();

  public abstract Object innerGetValueAt(int row, int col);

  public int innerGetColumnCount() {
    return 0;
  }

  public String innerGetColumnName(int col) {
    return "";
  }

  public boolean innerIsCellEditable(int row, int col) {
    return false;
  }

  /** The data column shown in table column col. */
  protected int translateColumn(int col) {
    return columnMap == null ? col : columnMap[col];
  }

  @Override
  protected void appendEmptyRow() {
  }

  @Override
  protected void deleteRow(int row) {
  }

  @Override
  protected boolean isRowEmpty(int row) {
    return false;
  }

  @Override
  public int getRowCount() {
    return innerGetRowCount();
  }

  @Override
  public int getColumnCount() {
    if (columnNames != null) return columnNames.length;
    return columnMap != null ? columnMap.length : innerGetColumnCount();
  }

  @Override
  public String getColumnName(int col) {
    return columnNames != null ? columnNames[col] : innerGetColumnName(translateColumn(col));
  }

  @Override
  public Object getValueAt(int row, int col) {
    Object value = innerGetValueAt(row, translateColumn(col));
    return formatter == null ? value : formatter.format(row, col, value);
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    return super.isCellEditable(row, col) && innerIsCellEditable(row, translateColumn(col));
  }

  /** Hands the data column, not the table column, on to innerSetValueAt. */
  @Override
  public void setValueAt(Object value, int row, int col) {
    super.setValueAt(value, row, translateColumn(col));
  }

  public String[] getColumnNames() {
    String[] names = new String[getColumnCount()];
    for (int i = 0; i < names.length; i++) names[i] = getColumnName(i);
    return names;
  }

  public void setColumnNames(String[] names) {
    columnNames = names;
    fireTableStructureChanged();
  }
}
