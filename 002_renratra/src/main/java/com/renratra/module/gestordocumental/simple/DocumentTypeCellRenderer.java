/*
 * Draws a table cell holding a file type as its small icon, with the type's name as tooltip and no
 * text.
 */
package com.renratra.module.gestordocumental.simple;

import com.renratra.ui.icon.EvoIcon;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a file type (EvoIcon) as its small icon, with the type name as tooltip. */
public class DocumentTypeCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The parent gets null instead of the value, so it draws no text but still applies the
    // selection colours and focus border.
    super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
    EvoIcon icon = value instanceof EvoIcon ? (EvoIcon) value : null;
    setIcon(icon == null ? null : icon.getIcon(EvoIcon.EvoIconSize.SMALL));
    setToolTipText(icon == null ? null : icon.getName());
    return this;
  }
}
