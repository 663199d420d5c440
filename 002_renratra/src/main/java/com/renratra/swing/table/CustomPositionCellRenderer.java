/*
 * Decorates another renderer. The wrapped renderer builds the component, and a JLabel gets the
 * fixed alignment on every call, because that renderer may reuse one label for many cells. Any
 * other component is returned unchanged.
 */
package com.renratra.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Wraps a renderer and gives its (label) component the chosen horizontal alignment, e.g. SwingConstants.CENTER. */
public class CustomPositionCellRenderer implements TableCellRenderer {
  private final TableCellRenderer inner;
  private final int horizontalAlignment;

  public CustomPositionCellRenderer(TableCellRenderer inner, int horizontalAlignment) {
    this.inner = inner;
    this.horizontalAlignment = horizontalAlignment;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component component = inner.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (component instanceof JLabel) {
      ((JLabel) component).setHorizontalAlignment(horizontalAlignment);
    }
    return component;
  }
}
