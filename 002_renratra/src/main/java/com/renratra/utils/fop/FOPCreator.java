package com.renratra.utils.fop;

import com.renratra.utils.xml.XSLTransformer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Turns XML data and an XSL template into XSL-FO. Also holds the FOP factory that the preview,
 * printer and PDF classes render FO with.
 */
public class FOPCreator {

  private static final FOPCreator INSTANCE = new FOPCreator();

  /** Lenient about the FO content model, as the program's FO (label sheets' empty cells) needs. */
  static final FopFactory FOP_FACTORY = new FopFactoryBuilder(new File(".").toURI()).setStrictFOValidation(false).build();

  private FOPCreator() {
  }

  public static FOPCreator getFOPCreator() {
    return INSTANCE;
  }

  public void createFOfromXML(InputStream xml, InputStream xsl, OutputStream fo) throws Exception {
    XSLTransformer.getXSLTransformer().transform(xml, xsl, fo);
  }

  /**
   * The element is written out as text first, so prefixed names given to a SimpleXMLElement
   * ("fo:root" with its "xmlns:fo" attribute) are read back as real namespaces.
   */
  public void createFOfromXML(Element xml, InputStream xsl, OutputStream fo) throws Exception {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    new XMLOutputter(Format.getRawFormat()).output(xml, data);
    createFOfromXML(new ByteArrayInputStream(data.toByteArray()), xsl, fo);
  }

  /** Feeds the FO document to a FOP processor, which renders it to its output. */
  static void render(byte[] fo, Fop fop) throws Exception {
    TransformerFactory.newInstance().newTransformer()
        .transform(new StreamSource(new ByteArrayInputStream(fo)), new SAXResult(fop.getDefaultHandler()));
  }
}
