package com.renratra.utils.tables;

/**
 * Told when a CustomTableModel gets a new data set (see CustomTableModel.tableDataSet).
 */
public interface DataChangedListener {

  public void modelDataChanged(CustomTableModel model);
}
