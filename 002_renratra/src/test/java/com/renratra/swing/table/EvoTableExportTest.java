/*
 * Exports a three-row table to an Excel file through the table's own save dialog, then reads the
 * file back with POI. The export is started on the event thread and shows a modal file chooser.
 * The test thread polls the open windows for that chooser, sets a target without extension and
 * approves it. It then checks the header row, some cell values and the cell written for a null.
 */
package com.renratra.swing.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.tables.ColumnizedObjectArray;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class EvoTableExportTest {

  /**
   * Depth-first search for the first JFileChooser among the descendants of c; returns null if
   * there is none.
   */
  private static JFileChooser findChooser(Container c) {
    for (Component child : c.getComponents()) {
      JFileChooser found = child instanceof JFileChooser ? (JFileChooser) child
          : child instanceof Container ? findChooser((Container) child) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void threeRowsExportToXlsFile() throws Exception {
    // The nanoTime suffix gives each run a new folder.
    File dir = new File(System.getProperty("java.io.tmpdir"), "evotable_export_" + System.nanoTime());
    dir.mkdirs();
    dir.deleteOnExit();
    final File target = new File(dir, "formandos");
    // Each row carries four values but the table has three columns. The sheet checks below show
    // the leading 1, 2, 3 is not exported, and names start at column 0.
    final EvoTable<ColumnizedObjectArray> table = new EvoTable<>("Nome", "Idade", "Cidade");
    table.setValues(Arrays.asList(
        new ColumnizedObjectArray(new Object[] {1, "Ana", 30, "Lisboa"}, true),
        new ColumnizedObjectArray(new Object[] {2, "Rui", 41, "Porto"}, true),
        new ColumnizedObjectArray(new Object[] {3, "Eva", 25, null}, true)));

    SwingUtilities.invokeLater(table::exportToXLS);
    // The save dialog is modal: choose the file in it as a user would.
    JFileChooser chooser = null;
    // Polls every 200 ms, up to 100 times (20 s); when several dialogs show, the one scanned last
    // wins.
    for (int i = 0; i < 100 && chooser == null; i++) {
      Thread.sleep(200);
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          chooser = findChooser((JDialog) w);
        }
      }
    }
    final JFileChooser fc = chooser;
    SwingUtilities.invokeAndWait(() -> {
      // Given without an extension; the file checked below is expected to be formandos.xls.
      fc.setSelectedFile(target);
      fc.approveSelection();
    });
    // Runs after the export event has written the file.
    SwingUtilities.invokeAndWait(() -> { });
    File xls = new File(dir, "formandos.xls");
    xls.deleteOnExit();

    assertTrue(xls.exists());
    try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
      HSSFSheet sheet = book.getSheetAt(0);
      // getLastRowNum is zero-based, so 3 means one header row plus three data rows.
      assertEquals(3, sheet.getLastRowNum());
      assertEquals("Nome", sheet.getRow(0).getCell(0).getStringCellValue());
      assertEquals("Cidade", sheet.getRow(0).getCell(2).getStringCellValue());
      assertEquals("Ana", sheet.getRow(1).getCell(0).getStringCellValue());
      assertEquals(41, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
      assertEquals("Porto", sheet.getRow(2).getCell(2).getStringCellValue());
      // The null city of the third row is expected as an empty string cell.
      assertEquals("", sheet.getRow(3).getCell(2).getStringCellValue());
    }
  }
}
