// Stand-in for the licence web service's payload class (the maker's generated JAXB code is not available):
// written from its callers in 002_renratra, only the members they use.
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlTransient;

/** What every licence answer carries: a status code ("00" = success) and a message. */
@XmlTransient
public abstract class EvoLicenseReply {
  private String code;
  private String message;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
