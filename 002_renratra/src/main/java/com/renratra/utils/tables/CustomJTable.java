package com.renratra.utils.tables;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Base of the tables of this package.
 */
public class CustomJTable extends JTable {

  private static final long serialVersionUID = 1L;

  public CustomJTable(TableModel model) {
    super(model);
  }
}
