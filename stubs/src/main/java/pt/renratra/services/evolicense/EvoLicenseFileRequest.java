// Stand-in for the licence web service's payload class (the maker's generated JAXB code is not available):
// written from its callers in 002_renratra, only the members they use.
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlTransient;

/** What the validate, renew and delete requests carry: serial, user and the installed licence file. */
@XmlTransient
public abstract class EvoLicenseFileRequest {
  private String serial;
  private EvoLicenseUser evoLicenseUser;
  private LicenseFileType licenseFile;

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public void setEvoLicenseUser(EvoLicenseUser evoLicenseUser) {
    this.evoLicenseUser = evoLicenseUser;
  }

  public void setLicenseFile(LicenseFileType licenseFile) {
    this.licenseFile = licenseFile;
  }
}
