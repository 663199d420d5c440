// Stand-in for the licence web service's payload class (the maker's generated JAXB code is not available):
// written from its callers in 002_renratra, only the members they use.
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlRootElement;

/** The server's answer to RenewEvoLicenseRequest: on success it carries the licence file. */
@XmlRootElement(name = "RenewEvoLicenseResponse")
public class RenewEvoLicenseResponse extends EvoLicenseReply {
  private LicenseFileType licenseFile;

  public LicenseFileType getLicenseFile() {
    return licenseFile;
  }
}
