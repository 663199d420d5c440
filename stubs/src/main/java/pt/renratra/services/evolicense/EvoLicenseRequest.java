// Stand-in for the licence web service's payload class (the maker's generated JAXB code is not available):
// written from its callers in 002_renratra, only the members they use.
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlRootElement;

/** Asks for a new licence for a serial and a user. */
@XmlRootElement(name = "EvoLicenseRequest")
public class EvoLicenseRequest {
  private String serial;
  private EvoLicenseUser evoLicenseUser;

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public void setEvoLicenseUser(EvoLicenseUser evoLicenseUser) {
    this.evoLicenseUser = evoLicenseUser;
  }
}
