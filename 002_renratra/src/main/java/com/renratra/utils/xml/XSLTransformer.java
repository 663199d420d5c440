/*
 * One shared instance applies a stylesheet read from one stream to the XML of another and writes
 * the result to a third.
 */
package com.renratra.utils.xml;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Applies an XSL stylesheet to an XML document, both read from streams.
 */
public class XSLTransformer {

  private static final XSLTransformer INSTANCE = new XSLTransformer();

  private XSLTransformer() {
  }

  public static XSLTransformer getXSLTransformer() {
    return INSTANCE;
  }

  public void transform(InputStream data, InputStream xsl, OutputStream out) throws Exception {
    // A new factory and transformer are built on every call, so the shared instance holds no state
    // and the stylesheet is parsed again each time.
    TransformerFactory.newInstance().newTransformer(new StreamSource(xsl))
        .transform(new StreamSource(data), new StreamResult(out));
  }
}
