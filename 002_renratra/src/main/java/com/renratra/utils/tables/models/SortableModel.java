/*
 * Presents the rows of an inner TableModel in a sorted order kept in an index array, which is
 * rebuilt whenever the inner model reports a change or its row count drifts. Values, edits and
 * editability pass through translateRow to the inner row, while columns map one to one. A header
 * click sets the sort column and direction, rebuilds the order and fires a full data change.
 */
package com.renratra.utils.tables.models;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another model sorted by one column. A click on a column header sorts by that
 * column; a second click on the same header reverses the order. translateRow gives the row of the
 * inner model shown at a table row.
 */
public class SortableModel extends AbstractTableModel implements TableModelListener {

  private static final long serialVersionUID = 1L;
  private final TableModel model;
  /**
   * indexes[viewRow] is the inner-model row shown at that view row; its length has to match the
   * inner row count.
   */
  private Integer[] indexes = new Integer[0];
  /**
   * -1 means unsorted, and reallocate then keeps the identity order 0..n-1.
   */
  private int sortColumn = -1;
  private boolean ascending = true;

  public SortableModel(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
    reallocate();
  }

  private void reallocate() {
    indexes = new Integer[model.getRowCount()];
    for (int i = 0; i < indexes.length; i++) indexes[i] = i;
    // A sort column beyond the inner column count, for example after the inner structure shrank,
    // leaves the identity order instead of reading a missing column.
    if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
      final Collator collator = Collator.getInstance();
      Comparator<Integer> c = new Comparator<Integer>() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public int compare(Integer r1, Integer r2) {
          // Strings compare by the default-locale Collator, values of one Comparable class by
          // compareTo, and mixed or non-comparable values by their collated toString text.
          Object a = model.getValueAt(r1, sortColumn), b = model.getValueAt(r2, sortColumn);
          int result;
          // Nulls come first when ascending: null against "x" gives -1, and two nulls compare
          // equal.
          if (a == null || b == null) result = a == null ? (b == null ? 0 : -1) : 1;
          else if (a instanceof String && b instanceof String) result = collator.compare(a, b);
          else if (a instanceof Comparable && a.getClass() == b.getClass()) result = ((Comparable) a).compareTo(b);
          else result = collator.compare(a.toString(), b.toString());
          // Negating reverses the order for descending; equal values still give 0.
          return ascending ? result : -result;
        }
      };
      Arrays.sort(indexes, c);
    }
  }

  /** Rebuilds the order when the inner model changed its row count without telling. */
  private void check() {
    // Only a difference in length is noticed; a same-size change without an event keeps the old
    // order.
    if (indexes.length != model.getRowCount()) reallocate();
  }

  public int translateRow(int viewRow) {
    check();
    return indexes[viewRow];
  }

  private void sortByColumn(int column, boolean ascending) {
    this.sortColumn = column;
    this.ascending = ascending;
    reallocate();
    fireTableDataChanged();
  }

  public void addMouseListenerToHeaderInTable(final JTable table) {
    table.setColumnSelectionAllowed(false);
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
        if (e.getClickCount() != 1 || viewColumn < 0) return;
        int column = table.convertColumnIndexToModel(viewColumn);
        // Example: a click on column 2 while sorted ascending by 2 sorts it descending, and a
        // click on column 3 then sorts ascending by 3.
        sortByColumn(column, column == sortColumn ? !ascending : true);
      }
    });
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    // The order is rebuilt before listeners are told, so rows they read already follow it.
    reallocate();
    // Without sorting, view rows equal inner rows and the event's range can be forwarded; once
    // sorted, changed rows may land anywhere, so a full data change is sent.
    if (e.getFirstRow() == TableModelEvent.HEADER_ROW) fireTableStructureChanged();
    else if (sortColumn < 0) fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    else fireTableDataChanged();
  }

  @Override
  public int getRowCount() {
    return model.getRowCount();
  }

  @Override
  public int getColumnCount() {
    return model.getColumnCount();
  }

  @Override
  public String getColumnName(int col) {
    return model.getColumnName(col);
  }

  @Override
  public Class<?> getColumnClass(int col) {
    return model.getColumnClass(col);
  }

  @Override
  public Object getValueAt(int row, int col) {
    return model.getValueAt(translateRow(row), col);
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    return model.isCellEditable(translateRow(row), col);
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    model.setValueAt(value, translateRow(row), col);
  }
}
