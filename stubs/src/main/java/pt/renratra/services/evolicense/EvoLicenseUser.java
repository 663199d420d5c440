// Stand-in for the licence web service's payload class (the maker's generated JAXB code is not available):
// written from its callers in 002_renratra, only the members they use.
package pt.renratra.services.evolicense;

import javax.xml.datatype.XMLGregorianCalendar;

/** The licence holder: user id and name, whether the licence covers a database, and the licence info. */
public class EvoLicenseUser {
  private boolean database;
  private String userID;
  private String userName;
  private LicenseInfo licenseInfo;

  public boolean isDatabase() {
    return database;
  }

  public String getUserID() {
    return userID;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  public String getUserName() {
    return userName;
  }

  public LicenseInfo getLicenseInfo() {
    return licenseInfo;
  }

  /** The unnamed complex type of the licenceInfo element: subject and end of validity. */
  public static class LicenseInfo {
    private String subject;
    private XMLGregorianCalendar notAfter;

    public String getSubject() {
      return subject;
    }

    public XMLGregorianCalendar getNotAfter() {
      return notAfter;
    }
  }
}
