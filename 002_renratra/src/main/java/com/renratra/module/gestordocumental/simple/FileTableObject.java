/*
 * Holds one table row as a fixed four-value array read by column index, with a file id kept beside
 * it and never shown as a column.
 */
package com.renratra.module.gestordocumental.simple;

import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.ColumnizedObject;

/** A row of the simple document panel's table: category, name, details and type icon. */
public class FileTableObject implements ColumnizedObject {

  public static final String[] COLUMNS = {"Categoria", "Nome", "Detalhes", "Tipo"};

  private final Integer fileID;
  private final Object[] values;

  public FileTableObject(Integer fileID, IDObject category, String name, String details, EvoIcon icon) {
    this.fileID = fileID;
    this.values = new Object[] {category, name, details, icon};
  }

  public Integer getFileID() {
    return fileID;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getValue(int col) {
    // The cast is unchecked, so the caller's type must match the column; an index outside 0 to 3
    // throws.
    return (T) values[col];
  }
}
