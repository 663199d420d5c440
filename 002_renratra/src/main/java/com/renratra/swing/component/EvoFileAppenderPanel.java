/*
 * Keeps every file in files and shows only those not marked deleted. Each change goes through
 * refresh, which rebuilds the table rows from files and fires fireDataChanged. Removing a file
 * whose getFileObject is null takes it out of the list; any other file stays and only gets its
 * deleted flag set. fill replaces the whole list, and clear is fill with null.
 */
package com.renratra.swing.component;

import com.renratra.adt.file.EvoColumnizableFile;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * List of attached files with "add" (file chooser) and "remove". save() returns every file, the removed
 * stored ones marked deleted so that the caller deletes their records; removed new files are just dropped.
 */
public class EvoFileAppenderPanel extends EvoSwingFieldComponent<List<EvoColumnizableFile>> implements ControllableComponent<List<EvoColumnizableFile>> {
  private static final long serialVersionUID = 1L;

  /**
   * Holds deleted-marked files as well, so positions here do not match table rows; row lookups go
   * through the model.
   */
  private final List<EvoColumnizableFile> files = new ArrayList<EvoColumnizableFile>();
  private final VectorTableModel<EvoColumnizableFile> model = new VectorTableModel<EvoColumnizableFile>(new String[] { "Ficheiro", "Tipo" });
  private final BaseTable table = new BaseTable(model);
  private final JButton buttonAdd = new JButton("Adicionar");
  private final JButton buttonRemove = new JButton("Remover");

  public EvoFileAppenderPanel() {
    super(new BorderLayout(5, 5));
    // Single selection, because removeSelected acts on one row only.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    buttons.add(buttonAdd);
    buttons.add(buttonRemove);
    add(new JScrollPane(table), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    buttonAdd.addActionListener(e -> addFiles());
    buttonRemove.addActionListener(e -> removeSelected());
  }

  private void addFiles() {
    JFileChooser chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled(true);
    // Cancel leaves the list unchanged; picking the same file in two separate adds gives two
    // entries.
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      for (File file : chooser.getSelectedFiles()) {
        files.add(new EvoColumnizableFile(file));
      }
      refresh();
    }
  }

  private void removeSelected() {
    int row = table.getSelectedRow();
    if (row >= 0) {
      // Read from the model, which holds only the shown files, so the row number lines up with it.
      EvoColumnizableFile file = model.getRowAt(row);
      if (file.getFileObject() == null) {
        // A file with no file object is dropped outright, so nothing of it reaches save.
        files.remove(file);
      } else {
        file.setDeleted(true);
      }
      refresh();
    }
  }

  private void refresh() {
    List<EvoColumnizableFile> shown = new ArrayList<EvoColumnizableFile>();
    for (EvoColumnizableFile file : files) {
      if (!file.isDeleted()) {
        shown.add(file);
      }
    }
    model.setValues(shown);
    fireDataChanged();
  }

  @Override
  public void fill(List<EvoColumnizableFile> value) {
    files.clear();
    if (value != null) {
      // A null value leaves the list empty.
      files.addAll(value);
    }
    refresh();
  }

  @Override
  public List<EvoColumnizableFile> save() {
    // A new list, so changes the caller makes to the list do not reach the panel, though it holds
    // the same file objects.
    return new ArrayList<EvoColumnizableFile>(files);
  }

  @Override
  public void clear() {
    fill(null);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    table.setEnabled(enabled);
    buttonAdd.setEnabled(enabled);
    buttonRemove.setEnabled(enabled);
  }
}
