package com.renratra.utils.tables;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The table of the screens. When it tracks the selection (the default), the selected rows are selected again
 * after the model data changes, as far as they still exist.
 */
public class BaseTable extends JTable {
  private static final long serialVersionUID = 1L;

  private boolean tracksSelection;
  private int toolTipColumn = -1;

  public BaseTable(TableModel model) {
    this(model, true);
  }

  public BaseTable(TableModel model, boolean tracksSelection) {
    super(model);
    this.tracksSelection = tracksSelection;
  }

  public void setTracksSelection(boolean tracksSelection) {
    this.tracksSelection = tracksSelection;
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    int[] selected = tracksSelection && selectionModel != null ? getSelectedRows() : null;
    super.tableChanged(e);
    if (selected != null && selected.length > 0) {
      setSelectedRows(selected);
    }
  }

  /** Selects exactly the given view rows; indexes outside the table are skipped. */
  public void setSelectedRows(int[] rows) {
    clearSelection();
    for (int row : rows) {
      if (row >= 0 && row < getRowCount()) {
        addRowSelectionInterval(row, row);
      }
    }
  }

  public void fixColumnWidth(int column, int width) {
    TableColumn tableColumn = getColumnModel().getColumn(column);
    tableColumn.setMinWidth(width);
    tableColumn.setMaxWidth(width);
    tableColumn.setPreferredWidth(width);
  }

  public void setColumnRenderer(int column, TableCellRenderer renderer) {
    getColumnModel().getColumn(column).setCellRenderer(renderer);
  }

  /** The renderer of every cell: of the current columns and, as default, of those created later. */
  public void setTableCellRenderer(TableCellRenderer renderer) {
    setDefaultRenderer(Object.class, renderer);
    for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
      getColumnModel().getColumn(i).setCellRenderer(renderer);
    }
  }

  public void setNonResizableNorReordable() {
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);
  }

  /** Cells are not edited in place, and Enter is left to the window (default button) instead of moving to the next row. */
  public void setTableCellEnR() {
    setDefaultEditor(Object.class, null);
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "none");
  }

  /** Each cell's tooltip becomes the value of this column in the same row. */
  public void setToolTipColumn(int column) {
    toolTipColumn = column;
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    int row = rowAtPoint(event.getPoint());
    if (toolTipColumn >= 0 && row >= 0) {
      Object value = getValueAt(row, toolTipColumn);
      return value == null ? null : value.toString();
    }
    return super.getToolTipText(event);
  }
}
