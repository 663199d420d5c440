// Stand-in for the licence web service's payload class (the maker's generated JAXB code is not available):
// written from its callers in 002_renratra, only the members they use.
package pt.renratra.services.evolicense;

/** A licence file carried as xs:base64Binary. */
public class LicenseFileType {
  private byte[] licenseFile;

  public byte[] getLicenseFile() {
    return licenseFile;
  }

  public void setLicenseFile(byte[] licenseFile) {
    this.licenseFile = licenseFile;
  }
}
