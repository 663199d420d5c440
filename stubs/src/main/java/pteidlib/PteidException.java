// Stand-in for the card vendor's pteidlib (Portuguese citizen card middleware), which no registry
// serves: the exception its calls throw, with the middleware's status code.
package pteidlib;

public class PteidException extends Exception {

  private static final long serialVersionUID = 1L;

  private final int status;

  public PteidException(int status) {
    super("pteid status " + status);
    this.status = status;
  }

  public PteidException(int status, String message) {
    super(message + " (pteid status " + status + ")");
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
