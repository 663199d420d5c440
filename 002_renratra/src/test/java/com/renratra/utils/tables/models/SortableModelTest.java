/*
 * Checks SortableModel wrapped around a Virtual2DTableModel whose two visible columns map to data
 * columns 1 and 2, with data column 0 holding an id the table never shows. The first test attaches
 * the header listener, clicks column headers with a synthetic mouse event, and reads values and
 * translated row numbers back after each click. The second test checks the base model alone,
 * reading and writing through its column map. The model helper builds fresh three-row data for
 * each test, so the tests share no state.
 */
package com.renratra.utils.tables.models;

import static org.junit.Assert.assertEquals;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.tables.Virtual2DTableModel;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class SortableModelTest {

  private static Virtual2DTableModel model() {
    // column 0 is the hidden id, as in SearchDialog
    Virtual2DTableModel m = new Virtual2DTableModel(new String[] {"Nome", "Idade"}, new int[] {1, 2}, null);
    m.setValues(new Object2DArray(new Object[][] {{10, "Rui", 40}, {11, "Ana", null}, {12, "Álvaro", 7}}));
    return m;
  }

  private static void click(JTable t, int x) {
    JTableHeader h = t.getTableHeader();
    // One click at height 5; x picks the header column, so at JTable's default column width of 75
    // pixels, x 10 hits column 0 and x 80 hits column 1.
    h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
  }

  @Test
  public void headerClickSortsAndTranslatesRows() {
    Virtual2DTableModel m = model();
    SortableModel s = new SortableModel(m);
    JTable t = new JTable(s);
    s.addMouseListenerToHeaderInTable(t);
    // Before any click, rows keep data order, so view row 0 is data row 0.
    assertEquals("Rui", s.getValueAt(0, 0));

    click(t, 10); // "Nome": accents sort as in Portuguese
    assertEquals("Álvaro", s.getValueAt(0, 0));
    assertEquals("Ana", s.getValueAt(1, 0));
    // translateRow maps a view row back to a data row: "Álvaro" is data row 2. By plain code point
    // order, "Á" would come after "R" and put Álvaro last.
    assertEquals(2, s.translateRow(0));

    click(t, 10); // same header again: descending
    assertEquals("Rui", s.getValueAt(0, 0));

    click(t, 80); // "Idade": null first
    // Ages sorted ascending with null first: Ana (null, data row 1), then Álvaro (7, data row 2),
    // then Rui (40, data row 0).
    assertEquals(1, s.translateRow(0));
    assertEquals(0, s.translateRow(2));

    m.setValues(new Object2DArray(new Object[][] {{1, "Zé", 3}, {2, "Eva", 1}}));
    // Eva (1) comes before Zé (3), so the age sort is applied again when the base model gets new
    // values.
    assertEquals("Eva", s.getValueAt(0, 0)); // still sorted by "Idade" after new data
  }

  @Test
  public void baseModelMapsColumnsForReadAndWrite() {
    Virtual2DTableModel m = model();
    assertEquals(2, m.getColumnCount());
    assertEquals("Idade", m.getColumnName(1));
    assertEquals(40, m.getValueAt(0, 1));
    m.setValueAt(41, 0, 1);
    // Writing table column 1 lands in data column 2, by the same map that reads use.
    Object stored = m.getValues().get(0, 2); // data column 2 = table column 1
    assertEquals(41, stored);
  }
}
