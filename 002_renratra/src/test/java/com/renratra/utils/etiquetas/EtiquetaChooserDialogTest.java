/*
 * Tests where a label lands on the sheet. The first test runs EtiquetaPrinter.print on its own
 * thread, because the position chooser blocks it. It finds the chooser by title, checks its 8 by 2
 * GridLayout, clicks a cell, and waits for print to return with no error dialog and for the label
 * text to reach the print queue. The second test opens EtiquetaChooserDialog directly and checks
 * the cell that choose returns. After each test every window is disposed on the event thread, so
 * no dialog is left open for the next test.
 */
package com.renratra.utils.etiquetas;

import static com.renratra.testutil.PrintQueue.waitPrinted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renratra.testutil.SwingFinder;

import java.awt.GridLayout;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Choosing where on the label sheet to print: EtiquetaPrinter asks with EtiquetaChooserDialog,
 * whose grid is the layout's rows and columns, then prints the sheet on the default printer (the
 * CUPS PDF queue). Needs a display (xvfb-run).
 */
public class EtiquetaChooserDialogTest {

  @After
  public void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  @Test
  public void printerAsksForThePositionOnTheDefaultSheetAndPrintsTheLabel() throws Exception {
    // Passed to waitPrinted as the start of its search, set one second before printing begins.
    long start = System.currentTimeMillis() - 1000;
    List<Object[]> label = Arrays.asList(new Object[] {"Maria Silva"}, new Object[] {"Rua das Flores 12"}, new Object[] {null});
    // Holds anything thrown on the print thread, because an exception there would not fail the
    // test by itself.
    AtomicReference<Throwable> failure = new AtomicReference<>();
    Thread printing = new Thread(() -> {
      try {
        new EtiquetaPrinter(EtiquetaPrinter.DEFAULT_ETIQUETA).print(label);
      } catch (Throwable t) {
        failure.set(t);
      }
    });
    printing.start();

    Window dialog = SwingFinder.window(w -> w instanceof JDialog && "Escolha a posição".equals(((JDialog) w).getTitle()), 10000);
    assertNotNull("the position chooser", dialog);
    GridLayout grid = (GridLayout) ((JDialog) dialog).getContentPane().getLayout();
    assertEquals(8, grid.getRows());
    assertEquals(2, grid.getColumns());
    JButton cell = SwingFinder.button(dialog, JButton.class, "( 3 , 2 )");
    SwingUtilities.invokeLater(cell::doClick);

    // Waits up to 20 seconds; isAlive then shows whether print returned.
    printing.join(20000);
    assertFalse("print returned", printing.isAlive());
    assertNull(failure.get());
    // A short 500 ms search for any other dialog catches an error dialog shown instead of a normal
    // finish.
    assertNull("error dialog", SwingFinder.window(w -> w != dialog && w instanceof JDialog, 500));
    // The search text is the second label line with its spaces removed.
    assertTrue("the label sheet did not come out of the print queue", waitPrinted(start, "RuadasFlores12"));
  }

  @Test
  public void chooseGivesTheZeroBasedCell() throws Exception {
    AtomicReference<int[]> choice = new AtomicReference<>();
    EtiquetaChooserDialog[] dialog = new EtiquetaChooserDialog[1];
    // The dialog is built on the event thread; choose is started with invokeLater because it
    // returns only after a cell is clicked.
    SwingUtilities.invokeAndWait(() -> dialog[0] = new EtiquetaChooserDialog(null, 3, 2));
    SwingUtilities.invokeLater(() -> choice.set(dialog[0].choose()));
    assertTrue(SwingFinder.waitFor(dialog[0]::isShowing, 5000));
    JButton cell = SwingFinder.button(dialog[0].getContentPane(), JButton.class, "( 2 , 1 )");
    SwingUtilities.invokeLater(cell::doClick);
    assertTrue(SwingFinder.waitFor(() -> choice.get() != null, 5000));
    // Cell "( 2 , 1 )" gives {1, 0}: the button labels count from one and the result counts from
    // zero.
    assertArrayEquals(new int[] {1, 0}, choice.get());
  }
}
