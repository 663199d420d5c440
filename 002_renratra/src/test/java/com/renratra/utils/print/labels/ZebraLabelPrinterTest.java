/*
 * Starts ZebraPrinterStandIn on its default port, prints a two-line label with ZebraLabelPrinter,
 * and compares the exact text that arrives with the expected command sequence; the listener is
 * stopped after the test if it was started.
 */
package com.renratra.utils.print.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renratra.stubs.zebra.ZebraPrinterStandIn;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;

import java.awt.Font;

import org.junit.After;
import org.junit.Test;

/**
 * Printing a label to the Zebra printer at the address ZebraLabelPrinter gives (localhost:4999),
 * where the Zebra stand-in of stubs/ listens.
 */
public class ZebraLabelPrinterTest {

  private ZebraPrinterStandIn printer;

  @After
  public void stopPrinter() throws Exception {
    // printer stays null if start throws, and the check keeps cleanup from failing with a
    // NullPointerException.
    if (printer != null) {
      printer.stop();
    }
  }

  @Test
  public void theLabelArrivesAsZpl() throws Exception {
    printer = ZebraPrinterStandIn.start(ZebraPrinterStandIn.DEFAULT_PORT);
    Font font = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    // The first line has one column and the second has two, the second column starting at 100.
    LineToPrint[] lines = {
        new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("João Conceição", font, 0, 100)}),
        new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("Lote 7", font, 0, 50), new ColumnToPrint("12/2026", font, 100, 200)})};

    // The 2 passed here comes out as the ^PQ2 line.
    new ZebraLabelPrinter().print(lines, 2);

    // Waits up to five seconds for a label and gives null if none arrives.
    String zpl = printer.nextLabel(5000);
    assertNotNull("no label arrived", zpl);
    // In the expected text each column is a font line followed by a field line; the second line's
    // columns start at 0 and 100 and appear at 50 and 155, the lines sit at 30 and 60, ã is
    // written as a while ç stays, and every line, the last included, ends with the platform
    // separator.
    assertEquals(String.join(System.lineSeparator(), "^XA", "^LH30,30",
        "^AE,N,3,1", "^FO50,30^FDJoao Conceiçao^FS",
        "^AE,N,3,1", "^FO50,60^FDLote 7^FS",
        "^AE,N,3,1", "^FO155,60^FD12/2026^FS",
        "^PQ2", "^XZ", ""), zpl);
  }
}
