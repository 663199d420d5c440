/*
 * A single shared instance renders XSL-FO to PDF in memory through the FOP factory that FOPCreator
 * holds.
 */
package com.renratra.utils.fop;

import java.io.ByteArrayOutputStream;

import org.apache.fop.apps.MimeConstants;

/**
 * Renders XSL-FO into PDF bytes.
 */
public class PDFCreator {

  private static final PDFCreator INSTANCE = new PDFCreator();

  private PDFCreator() {
  }

  public static PDFCreator getPDFCreator() {
    return INSTANCE;
  }

  public byte[] createPdfFromFo(byte[] fo) throws Exception {
    ByteArrayOutputStream pdf = new ByteArrayOutputStream();
    // The Fop fills pdf during render, so pdf is read only after render returns.
    FOPCreator.render(fo, FOPCreator.FOP_FACTORY.newFop(MimeConstants.MIME_PDF, pdf));
    return pdf.toByteArray();
  }
}
