/*
 * Modal dialog that lists values in a VectorTableModel with single selection. The action button is
 * enabled only while a row is selected. Each press runs the ListAction on that row and removes the
 * row when the action returns true. The constructor does not show the dialog, so the caller must
 * call setVisible.
 */
package com.renratra.utils.ui.dialog;

import com.renratra.utils.tables.VectorTableModel;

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

/**
 * Modal list of values with one action button (named by the ListAction). A value on which the action
 * succeeds leaves the list. Columnized values show their columns; others show their text.
 */
public class ListActionDialog<T> extends JDialog {
  private static final long serialVersionUID = 1L;

  private final VectorTableModel<T> model;
  private final JTable table;

  public ListActionDialog(JFrame owner, String title, final String[] columnNames, Vector<T> values, final ListAction action) {
    super(owner, title, true);
    model = new VectorTableModel<T>(columnNames);
    model.setValues(values);
    table = new JTable(model);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    final JButton actionButton = new JButton(action.getListActionName());
    actionButton.setEnabled(false);
    // Keeps the button in step with the selection, so the action cannot run without a chosen row.
    table.getSelectionModel().addListSelectionListener(e -> actionButton.setEnabled(table.getSelectedRow() >= 0));
    actionButton.addActionListener(e -> {
      int row = table.getSelectedRow();
      // The table has no row sorter, so the selected view row is also the model row given to the
      // action.
      if (row >= 0 && action.executeListAction(row, model.getRowAt(row))) {
        // A false return keeps the row in the list.
        model.deleteRow(row);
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
