// Stand-in for the maker's licence web-service payload package: JAXB namespace of the SOAP messages.
@XmlSchema(namespace = "http://www.licensing.example/services/evoLicense", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
