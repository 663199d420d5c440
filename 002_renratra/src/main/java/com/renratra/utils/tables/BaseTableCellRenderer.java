package com.renratra.utils.tables;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Default cell renderer of the tables: dates as dd/MM/yyyy, numbers aligned right. */
public class BaseTableCellRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = 1L;

  @Override
  protected void setValue(Object value) {
    setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEADING);
    super.setValue(value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) value) : value);
  }
}
