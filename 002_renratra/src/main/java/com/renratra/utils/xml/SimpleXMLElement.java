package com.renratra.utils.xml;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * JDOM element whose name and attribute names are taken as written, prefix included
 * ("fo:root", "xmlns:fo"), without JDOM's name checks. toString() gives the XML text: without
 * added whitespace when compact (the default), indented otherwise.
 */
public class SimpleXMLElement extends Element {

  private static final long serialVersionUID = 1L;

  private boolean compact = true;

  public SimpleXMLElement(String name) {
    super();
    this.name = name;
    this.namespace = Namespace.NO_NAMESPACE;
  }

  public SimpleXMLElement(String name, String text) {
    this(name);
    setText(text);
  }

  @Override
  public Element setAttribute(final String attName, final String attValue) {
    return setAttribute(new Attribute() {
      private static final long serialVersionUID = 1L;
      {
        name = attName;
        namespace = Namespace.NO_NAMESPACE;
        value = attValue;
      }
    });
  }

  public void setCompact(boolean compact) {
    this.compact = compact;
  }

  @Override
  public String toString() {
    Format format = compact ? Format.getRawFormat() : Format.getPrettyFormat();
    return new XMLOutputter(format).outputString(this);
  }
}
