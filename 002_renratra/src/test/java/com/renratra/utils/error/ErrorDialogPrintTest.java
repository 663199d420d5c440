/*
 * Logs an exception through ErrorLogger and works with the ErrorDialog that comes back. The test
 * checks the message, opens the details and presses print, then confirms the print dialog and
 * waits for the number of jobs on the PDF queue to rise. Jobs are counted from lpstat output
 * before and after, so jobs already on the queue do not matter. The print click goes through
 * invokeLater because it opens a modal dialog that would block the caller.
 */
package com.renratra.utils.error;

import static com.renratra.testutil.SwingFinder.button;
import static com.renratra.testutil.SwingFinder.showsText;
import static com.renratra.testutil.SwingFinder.waitFor;
import static com.renratra.testutil.SwingFinder.window;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Needs a display and a default CUPS queue named PDF (see the CI script). */
public class ErrorDialogPrintTest {

  @Test
  public void dialogShowsMessageAndPrintsDetailsToPdfQueue() throws Exception {
    int jobsBefore = pdfJobs();
    ErrorDialog dialog = ErrorLogger.logExceptionAndShow(new Exception("Falha de teste 4711"));
    assertTrue(waitFor(dialog::isShowing, 10000));
    assertTrue(showsText(dialog, "Falha de teste 4711"));

    JToggleButton details = button(dialog, JToggleButton.class, "Detalhes");
    JButton print = button(dialog, JButton.class, "Imprimir");
    // invokeAndWait returns only after the click, so the print button is already visible when it
    // is checked; the print click uses invokeLater because its modal dialog would block
    // invokeAndWait.
    SwingUtilities.invokeAndWait(details::doClick);
    assertTrue(print.isShowing());
    SwingUtilities.invokeLater(print::doClick);

    // The print dialog (modal, from ServiceUI) is confirmed with its "Print" button.
    Window printDialog = window(w -> w != dialog && approve(w) != null, 10000);
    assertNotNull("print dialog not shown", printDialog);
    SwingUtilities.invokeLater(approve(printDialog)::doClick);
    assertTrue("no job reached the PDF queue", waitFor(() -> pdfJobs() > jobsBefore, 30000));
    dialog.close();
  }

  /**
   * Tries the English label first, then the Portuguese one; returns null if neither button is
   * found.
   */
  private static JButton approve(Window printDialog) {
    JButton print = button(printDialog, JButton.class, "Print");
    return print != null ? print : button(printDialog, JButton.class, "Imprimir");
  }

  private static int pdfJobs() {
    try {
      // "-W all" lists jobs in every state for the PDF queue; stderr is merged into the same
      // stream.
      Process p = new ProcessBuilder("lpstat", "-W", "all", "-o", "PDF").redirectErrorStream(true).start();
      try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        // Counts the lines that start with "PDF-", one per job of that queue.
        return (int) in.lines().filter(l -> l.startsWith("PDF-")).count();
      }
    } catch (Exception e) {
      // Rethrown unchecked so pdfJobs can be used inside the waitFor lambda.
      throw new IllegalStateException(e);
    }
  }
}
