/*
 * Adds per-cell tooltips to BaseTable. The mouse point is turned into a cell, and the row and
 * column are passed to the tooltip retriever.
 */
package com.renratra.swing.table;

import com.renratra.utils.tables.BaseTable;

import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

/** BaseTable whose cell tooltips come from a TableTooltipRetriever (view row and column indexes). */
public class ExtendedBaseTable extends BaseTable {
  private static final long serialVersionUID = 1L;

  private TableTooltipRetriever tooltipRetriever;

  public ExtendedBaseTable(TableModel model) {
    super(model);
  }

  public void setTooltipRetriever(TableTooltipRetriever tooltipRetriever) {
    this.tooltipRetriever = tooltipRetriever;
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    int row = rowAtPoint(event.getPoint());
    int column = columnAtPoint(event.getPoint());
    // rowAtPoint and columnAtPoint return -1 outside any cell, and then the table's normal tooltip
    // is used.
    if (tooltipRetriever != null && row >= 0 && column >= 0) {
      // The row stays a view index, but the column becomes a model index, so reordering columns
      // doesn't change which tooltip a column shows.
      return tooltipRetriever.getTooltipAt(row, convertColumnIndexToModel(column));
    }
    return super.getToolTipText(event);
  }
}
