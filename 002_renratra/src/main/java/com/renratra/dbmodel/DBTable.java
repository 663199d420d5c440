package com.renratra.dbmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A table read from the database metadata: get("NAME"), its columns in table order, the primary key
 * columns in key order, the foreign keys it holds (imported) and those that point at it (exported).
 */
public class DBTable {

  private final String name;
  final List<DBColumn> columns = new ArrayList<DBColumn>();
  final List<DBColumn> primaryKey = new ArrayList<DBColumn>();
  final List<DBReference> imported = new ArrayList<DBReference>();
  final List<DBReference> exported = new ArrayList<DBReference>();

  DBTable(String name) {
    this.name = name;
  }

  public Object get(String key) {
    return "NAME".equals(key) ? name : null;
  }

  DBColumn getColumn(String columnName) {
    for (DBColumn column : columns) {
      if (column.get("NAME").equals(columnName)) return column;
    }
    return null;
  }

  public List<DBColumn> getColumns() {
    return columns;
  }

  public List<DBColumn> getPrimaryKey() {
    return primaryKey;
  }

  public List<DBReference> getImportedForeignKeys() {
    return imported;
  }

  public List<DBReference> getExportedForeignKeys() {
    return exported;
  }
}
