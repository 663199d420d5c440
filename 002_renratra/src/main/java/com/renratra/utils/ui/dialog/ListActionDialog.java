package com.renratra.utils.ui.dialog;

import com.renratra.utils.tables.ColumnizedObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Modal list of values with one action button (named by the ListAction). A value on which the action
 * succeeds leaves the list. Columnized values show their columns; others show themselves in the first column.
 */
public class ListActionDialog<T> extends JDialog {
  private static final long serialVersionUID = 1L;

  private final Vector<T> values;
  private final AbstractTableModel model;
  private final JTable table;

  public ListActionDialog(JFrame owner, String title, final String[] columnNames, Vector<T> values, final ListAction action) {
    super(owner, title, true);
    this.values = new Vector<T>(values);
    model = new AbstractTableModel() {
      private static final long serialVersionUID = 1L;

      public int getRowCount() {
        return ListActionDialog.this.values.size();
      }

      public int getColumnCount() {
        return columnNames.length;
      }

      @Override
      public String getColumnName(int column) {
        return columnNames[column];
      }

      public Object getValueAt(int row, int column) {
        T value = ListActionDialog.this.values.get(row);
        if (value instanceof ColumnizedObject) {
          return ((ColumnizedObject) value).getValue(column);
        }
        return column == 0 ? value : null;
      }
    };
    table = new JTable(model);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    final JButton actionButton = new JButton(action.getListActionName());
    actionButton.setEnabled(false);
    table.getSelectionModel().addListSelectionListener(e -> actionButton.setEnabled(table.getSelectedRow() >= 0));
    actionButton.addActionListener(e -> {
      int row = table.getSelectedRow();
      if (row >= 0 && action.executeListAction(row, this.values.get(row))) {
        this.values.remove(row);
        model.fireTableRowsDeleted(row, row);
      }
    });
    JButton close = new JButton("Fechar");
    close.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(actionButton);
    buttons.add(close);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(owner);
  }
}
