package com.renratra.testutil;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/** The printer of the tests: the CUPS default queue, a PDF printer that writes its jobs into ~/PDF. */
public final class PrintQueue {

  private PrintQueue() {
  }

  /** True when a PDF the queue wrote since the given time holds the text (white space ignored). */
  private static boolean printed(long since, String text) throws Exception {
    File[] pdfs = new File(System.getProperty("user.home"), "PDF").listFiles();
    for (File pdf : pdfs == null ? new File[0] : pdfs) {
      if (pdf.lastModified() >= since && pdf.getName().endsWith(".pdf")) {
        try (PDDocument doc = PDDocument.load(pdf)) {
          if (new PDFTextStripper().getText(doc).replaceAll("\\s", "").contains(text)) return true;
        } catch (IOException e) {
          // still being written
        }
      }
    }
    return false;
  }

  /** Waits up to a minute for printed(since, text). */
  public static boolean waitPrinted(long since, String text) throws Exception {
    for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(500)) {
      if (printed(since, text)) return true;
    }
    return printed(since, text);
  }
}
