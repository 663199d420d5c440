package com.renratra.utils.fop;

import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.print.PrintService;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.render.print.PageableRenderer;
import org.jdom.Element;

/**
 * Prints XSL-FO, or XML data with its XSL template, either through a preview window (which has
 * its own print button) or straight to a printer of the Java print service: the default one, or
 * the one named by the system property evutils.defaultprinter.
 */
public class FOPPrinter {

  private static final FOPPrinter INSTANCE = new FOPPrinter();

  private FOPPrinter() {
  }

  public static FOPPrinter getFOPPrinter() {
    return INSTANCE;
  }

  public boolean print(InputStream xsl, byte[] xml, boolean preview, boolean showDialog) throws Exception {
    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    FOPCreator.getFOPCreator().createFOfromXML(new ByteArrayInputStream(xml), xsl, fo);
    return printFO(new ByteArrayInputStream(fo.toByteArray()), preview, showDialog);
  }

  public boolean print(InputStream xsl, Element xml, boolean preview, boolean showDialog) throws Exception {
    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    FOPCreator.getFOPCreator().createFOfromXML(xml, xsl, fo);
    return printFO(new ByteArrayInputStream(fo.toByteArray()), preview, showDialog);
  }

  /**
   * With preview the window is shown and true returned; printing is then left to its toolbar.
   * Otherwise returns true once the job is sent, false when the print dialog is cancelled.
   */
  public boolean printFO(InputStream fo, boolean preview, boolean showDialog) throws Exception {
    byte[] data = fo.readAllBytes();
    if (preview) {
      FOPFactory.createFOPPreviewWindow(data).setVisible(true);
      return true;
    }
    FOUserAgent agent = FOPCreator.FOP_FACTORY.newFOUserAgent();
    PageableRenderer renderer = new PageableRenderer(agent);
    agent.setRendererOverride(renderer);
    FOPCreator.render(data, FOPCreator.FOP_FACTORY.newFop(renderer.getMimeType(), agent));

    PrinterJob job = PrinterJob.getPrinterJob();
    String printer = System.getProperty("evutils.defaultprinter");
    if (printer != null) {
      for (PrintService service : PrinterJob.lookupPrintServices()) {
        if (service.getName().equals(printer)) {
          job.setPrintService(service);
        }
      }
    }
    job.setPageable(renderer);
    if (showDialog && !job.printDialog()) {
      return false;
    }
    job.print();
    return true;
  }
}
