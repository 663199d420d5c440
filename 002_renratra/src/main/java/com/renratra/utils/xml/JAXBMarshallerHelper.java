/*
 * Converts between a JAXB-annotated object and its XML text, using a new JAXBContext for the given
 * class on each call; JAXB errors reach the caller as exceptions.
 */
package com.renratra.utils.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

/**
 * Turns a JAXB-annotated object into XML text and back.
 */
public class JAXBMarshallerHelper {

  public static String marshaller(Object obj, Class<?> clazz) throws Exception {
    StringWriter sw = new StringWriter();
    JAXBContext.newInstance(clazz).createMarshaller().marshal(obj, sw);
    return sw.toString();
  }

  public static Object unmarshaller(String xml, Class<?> clazz) throws Exception {
    return JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(new StringReader(xml));
  }
}
