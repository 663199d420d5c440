// Stand-in for the licence web service's payload class (the maker's generated JAXB code is not available):
// written from its callers in 002_renratra, only the members they use.
package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlRootElement;

/** The server's answer to the alive request: "ALIVE" when it is up. */
@XmlRootElement(name = "WebServerAliveResponse")
public class WebServerAliveResponse {
  private String message;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
