/*
 * Wraps a JTable with its own row sorter and a filter text field. Every change to the field's
 * document rebuilds the sorter's row filter. The toolbar is not added to the table; callers place
 * getToolbar() themselves.
 */
package com.renratra.swing.table;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/** A sortable table with a toolbar holding a filter field: only rows with a cell containing the text (any case) are shown. */
public class Table extends JTable {
  private static final long serialVersionUID = 1L;

  private final JTextField filter = new JTextField(15);
  private final JPanel toolbar = new JPanel(new BorderLayout(5, 5));

  public Table() {
    // With auto-creation on, JTable installs a TableRowSorter for its model, which is why
    // applyFilter can cast getRowSorter().
    setAutoCreateRowSorter(true);
    toolbar.add(new JLabel("Filtrar:"), BorderLayout.WEST);
    toolbar.add(filter, BorderLayout.CENTER);
    filter.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        applyFilter();
      }

      public void removeUpdate(DocumentEvent e) {
        applyFilter();
      }

      public void changedUpdate(DocumentEvent e) {
        applyFilter();
      }
    });
  }

  @SuppressWarnings("unchecked")
  private void applyFilter() {
    String text = filter.getText().trim();
    ((TableRowSorter<TableModel>) getRowSorter()).setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?iu)" + java.util.regex.Pattern.quote(text)));
  }

  public JComponent getToolbar() {
    return toolbar;
  }
}
