/*
 * Parses the template, finds the xsl:template named "property" among the root's children and
 * appends to it one xsl:if per PropertyMap entry, then writes the whole document to out. When the
 * generated stylesheet runs, each xsl:if emits a literal xsl:attribute element named after the FO
 * property. Its content is either the node's value or an xsl:choose over that property's value
 * table.
 */
package com.renratra.fo.openoffice.fo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Builds the stylesheet of conversion steps 2 and 3 from its template: the empty named template
 * "property" gets one rule per mapped OpenDocument property, which writes the matching
 * xsl:attribute (value translated through the value map) into the style's attribute set.
 */
public class Step2_3Generator {

  private static final Namespace XSL = Namespace.getNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");

  public void generate(InputStream template, PropertyMap properties, PropertyValueMap values, OutputStream out) throws Exception {
    Document doc = new SAXBuilder().build(template);
    Element root = doc.getRootElement();
    Element property = null;
    // If several top-level templates are named "property", the last one found gets the rules.
    for (Element t : (List<Element>) root.getChildren("template", XSL)) {
      if ("property".equals(t.getAttributeValue("name"))) property = t;
    }
    if (property == null) throw new IllegalArgumentException("O modelo não tem o template \"property\".");
    for (Map.Entry<String, String> p : properties.entrySet()) {
      // Keys must read prefix:local; a prefix not in scope at the template's root throws just
      // below.
      String[] qname = p.getKey().split(":");
      Namespace ns = root.getNamespace(qname[0]);
      if (ns == null) throw new IllegalArgumentException("Prefixo desconhecido no modelo: " + qname[0]);
      // For style:vertical-align the test compares namespace-uri() with the URI that the template
      // binds to style, and local-name() with vertical-align.
      Element rule = xsl("if").setAttribute("test", "namespace-uri()='" + ns.getURI() + "' and local-name()='" + qname[1] + "'");
      Element attribute = xsl("element").setAttribute("name", "xsl:attribute").setAttribute("namespace", XSL.getURI());
      attribute.addContent(xsl("attribute").setAttribute("name", "name").setText(p.getValue()));
      Map<String, String> map = values.get(p.getKey());
      Element copy = xsl("value-of").setAttribute("select", ".");
      if (map == null) {
        attribute.addContent(copy);
      } else {
        Element choose = xsl("choose");
        for (Map.Entry<String, String> v : map.entrySet()) {
          // With vertical-align's table, the value top gives a when whose text is before; other
          // values fall to otherwise and are copied.
          choose.addContent(xsl("when").setAttribute("test", ".='" + v.getKey() + "'").setText(v.getValue()));
        }
        choose.addContent(xsl("otherwise").addContent(copy));
        attribute.addContent(choose);
      }
      property.addContent(rule.addContent(attribute));
    }
    new XMLOutputter().output(doc, out);
  }

  private static Element xsl(String name) {
    return new Element(name, XSL);
  }
}
