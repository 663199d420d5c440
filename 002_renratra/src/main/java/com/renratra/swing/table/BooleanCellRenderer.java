/*
 * Renders boolean-like table values as a centred check box. One instance serves every cell, so
 * each call resets the tick and both colours.
 */
package com.renratra.swing.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Shows a yes/no value (Boolean, or "y"/"s"/"1"/"true" in any case) as a centred, ticked or empty check box. */
public class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {
  private static final long serialVersionUID = 1L;

  public BooleanCellRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
    setBorderPainted(false);
    // Opaque is needed so the selection background is actually painted.
    setOpaque(true);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setSelected(isTrue(value));
    setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    return this;
  }

  static boolean isTrue(Object value) {
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    // Null becomes "" and so false. Text is trimmed and lowercased first: " S " gives "s", which
    // is true, while "no" or "2" is false.
    String text = value == null ? "" : value.toString().trim().toLowerCase();
    return text.equals("y") || text.equals("s") || text.equals("1") || text.equals("true");
  }
}
