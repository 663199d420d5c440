package com.renratra.fo.openoffice.xsl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Makes an XSL template of an XSL-FO document: the document becomes the body of the template
 * that matches the data root, and each field written as #name# in the text becomes
 * xsl:value-of select="name" (lower case, as the data elements are named).
 */
public class XSLTemplateCreator {

  private static final Namespace XSL = Namespace.getNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");
  private static final Pattern FIELD = Pattern.compile("#([A-Za-z_][A-Za-z0-9_]*)#");

  public byte[] createTemplate(byte[] fo, String rootName) throws Exception {
    Element foRoot = (Element) new SAXBuilder().build(new ByteArrayInputStream(fo)).getRootElement().detach();
    fields(foRoot);
    Element stylesheet = new Element("stylesheet", XSL).setAttribute("version", "1.0");
    stylesheet.addNamespaceDeclaration(foRoot.getNamespace());
    stylesheet.addContent(new Element("output", XSL).setAttribute("method", "xml").setAttribute("encoding", "UTF-8"));
    stylesheet.addContent(new Element("template", XSL).setAttribute("match", "/" + rootName).addContent(foRoot));
    Format pretty = Format.getPrettyFormat();
    pretty.setIndent("\t");
    pretty.setTextMode(Format.TextMode.PRESERVE);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XMLOutputter(pretty).output(new Document(stylesheet), out);
    return out.toByteArray();
  }

  /** Text goes in xsl:text (so spaces survive the stylesheet), split around the fields. */
  private void fields(Element element) {
    List<Content> result = new ArrayList<Content>();
    for (Object o : new ArrayList<Object>(element.getContent())) {
      if (o instanceof Element) {
        fields((Element) o);
        result.add((Element) ((Element) o).detach());
      } else if (o instanceof Text) {
        String text = ((Text) o).getText();
        Matcher m = FIELD.matcher(text);
        int start = 0;
        while (m.find()) {
          if (m.start() > start) result.add(new Element("text", XSL).setText(text.substring(start, m.start())));
          result.add(new Element("value-of", XSL).setAttribute("select", m.group(1).toLowerCase()));
          start = m.end();
        }
        if (start < text.length() && (start > 0 || !text.trim().isEmpty())) result.add(new Element("text", XSL).setText(text.substring(start)));
      }
    }
    element.setContent(result);
  }
}
