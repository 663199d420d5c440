/*
 * Builds an XSL-FO document from a small SimpleXMLElement data tree and a stylesheet put together
 * in code, then uses it twice. PDFCreator must turn it into a PDF whose page text has one line per
 * FORMANDO element. FOPPrinter must send it to the default print queue so that a new completed job
 * appears. certificadoFO serves both tests, pdfText inflates the PDF's content streams so the text
 * can be searched, and lastCompletedJob reads job ids from lpstat.
 */
package com.renratra.utils.fop;

import static org.junit.Assert.assertTrue;

import com.renratra.utils.xml.SimpleXMLElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.junit.Test;

public class FOPPrintingTest {

  private static final String XSL_NS = "http://www.w3.org/1999/XSL/Transform";
  private static final String FO_NS = "http://www.w3.org/1999/XSL/Format";

  /** Certificate data and an XSL template, both built with prefixed names as EtiquetaPrinter does. */
  private static byte[] certificadoFO() throws Exception {
    // The data: a CERTIFICADO root with two FORMANDO children.
    SimpleXMLElement xml = new SimpleXMLElement("CERTIFICADO");
    xml.addContent(new SimpleXMLElement("FORMANDO", "Ana Silva"));
    xml.addContent(new SimpleXMLElement("FORMANDO", "Rui Lopes"));

    SimpleXMLElement xsl = new SimpleXMLElement("xsl:stylesheet");
    xsl.setAttribute("version", "1.0");
    // The namespace declarations go in as plain attributes; without them the xsl: and fo: prefixes
    // would be unbound and the stylesheet would not parse as XSLT.
    xsl.setAttribute("xmlns:xsl", XSL_NS);
    xsl.setAttribute("xmlns:fo", FO_NS);
    SimpleXMLElement template = new SimpleXMLElement("xsl:template");
    // The template matches the data root, so its output is the whole FO document.
    template.setAttribute("match", "CERTIFICADO");
    xsl.addContent(template);
    SimpleXMLElement root = new SimpleXMLElement("fo:root");
    template.addContent(root);
    // A single A4 page master with a body region, which the page-sequence refers to by
    // master-name.
    SimpleXMLElement master = new SimpleXMLElement("fo:simple-page-master");
    master.setAttribute("master-name", "A4");
    master.setAttribute("page-height", "29.7cm");
    master.setAttribute("page-width", "21cm");
    master.addContent(new SimpleXMLElement("fo:region-body"));
    root.addContent(new SimpleXMLElement("fo:layout-master-set").addContent(master));
    SimpleXMLElement sequence = new SimpleXMLElement("fo:page-sequence");
    sequence.setAttribute("master-reference", "A4");
    SimpleXMLElement flow = new SimpleXMLElement("fo:flow");
    flow.setAttribute("flow-name", "xsl-region-body");
    // The for-each makes one fo:block per FORMANDO, "Certificado " followed by the element text,
    // so two names give two blocks.
    SimpleXMLElement each = new SimpleXMLElement("xsl:for-each");
    each.setAttribute("select", "FORMANDO");
    SimpleXMLElement value = new SimpleXMLElement("xsl:value-of");
    value.setAttribute("select", ".");
    each.addContent(new SimpleXMLElement("fo:block", "Certificado ").addContent(value));
    root.addContent(sequence.addContent(flow.addContent(each)));

    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    // Transforms the data with the stylesheet's UTF-8 bytes and writes the FO into the buffer.
    FOPCreator.getFOPCreator().createFOfromXML(xml, new ByteArrayInputStream(xsl.toString().getBytes("UTF-8")), fo);
    return fo.toByteArray();
  }

  /** Text of the PDF's compressed content streams. */
  private static String pdfText(byte[] pdf) throws Exception {
    StringBuilder text = new StringBuilder();
    // ISO-8859-1 maps each byte to one char and back, so the stream bytes survive the String round
    // trip; the lazy match stops at the nearest endstream.
    Matcher m = Pattern.compile("stream\r?\n(.*?)endstream", Pattern.DOTALL).matcher(new String(pdf, StandardCharsets.ISO_8859_1));
    while (m.find()) {
      Inflater inflater = new Inflater();
      inflater.setInput(m.group(1).getBytes(StandardCharsets.ISO_8859_1));
      // One inflate call into this buffer takes at most 65536 bytes per stream.
      byte[] buf = new byte[65536];
      try {
        // inflate returns the number of bytes written, which becomes the string length.
        text.append(new String(buf, 0, inflater.inflate(buf), StandardCharsets.ISO_8859_1));
      } catch (DataFormatException e) {
        // an uncompressed stream (the XMP metadata): no page text there
      }
    }
    return text.toString();
  }

  @Test
  public void simpleXMLWithTemplateBecomesPdf() throws Exception {
    byte[] pdf = PDFCreator.getPDFCreator().createPdfFromFo(certificadoFO());
    // A PDF begins with the "%PDF-" header.
    assertTrue(new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-"));
    String text = pdfText(pdf);
    // Page text sits in the content streams as parenthesised string operands, so each block is
    // searched in that form.
    assertTrue(text, text.contains("(Certificado Ana Silva)"));
    assertTrue(text, text.contains("(Certificado Rui Lopes)"));
  }

  /** Highest id among the jobs CUPS lists as completed ("PDF-12 root ..." gives 12). */
  private static int lastCompletedJob() throws Exception {
    // "-W completed -o" lists completed jobs on all queues.
    Process p = new ProcessBuilder("lpstat", "-W", "completed", "-o").redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    int last = 0;
    // Per line, the greedy \S+ runs to the last hyphen before the digits, so the captured number
    // is the job id.
    Matcher m = Pattern.compile("(?m)^\\S+-(\\d+)\\s").matcher(out);
    while (m.find()) {
      last = Math.max(last, Integer.parseInt(m.group(1)));
    }
    return last;
  }

  @Test
  public void printerSendsJobToDefaultQueue() throws Exception {
    // Any completed id above this baseline is a job from this test.
    int before = lastCompletedJob();
    // printFO returns true when it hands the job on.
    assertTrue(FOPPrinter.getFOPPrinter().printFO(new ByteArrayInputStream(certificadoFO()), false, false));
    // Polls every 500 ms for up to 60 seconds.
    long end = System.currentTimeMillis() + 60000;
    while (lastCompletedJob() <= before && System.currentTimeMillis() < end) {
      Thread.sleep(500);
    }
    assertTrue("no job completed on the print queue", lastCompletedJob() > before);
  }
}
