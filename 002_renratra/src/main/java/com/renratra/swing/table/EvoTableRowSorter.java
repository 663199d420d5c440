/*
 * Sorts table rows with a plain-text comparator chosen by column class. The comparator compares
 * the StringPlainer forms of both values' toString().
 */
package com.renratra.swing.table;

import com.renratra.utils.strings.StringPlainer;

import java.util.Comparator;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/** Row sorter whose text columns sort ignoring accents and case (as EvoTable filters). */
public class EvoTableRowSorter<M extends TableModel> extends TableRowSorter<M> {
  private static final Comparator<Object> PLAIN_TEXT = (a, b) -> StringPlainer.convertString(a.toString()).compareTo(StringPlainer.convertString(b.toString()));

  public EvoTableRowSorter(M model) {
    super(model);
  }

  @Override
  public Comparator<?> getComparator(int column) {
    Class<?> type = getModel().getColumnClass(column);
    // String columns and columns whose class is not Comparable use plain text; Object.class, for
    // example, is not Comparable. Integer or Date columns keep the default comparator.
    return type == String.class || !Comparable.class.isAssignableFrom(type) ? PLAIN_TEXT : super.getComparator(column);
  }
}
