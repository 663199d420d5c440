/*
 * Runs the licensing jobs against a LicenseServerStandIn on a free local port, where every request
 * ends in a refusal that carries REFUSED_CODE. startServer moves user preferences to a temp
 * folder, starts the server and points the four WsLicenseRegistry links at it, then builds the one
 * EvoPublicLicenseLogic that all tests share. assertRefused runs a job and requires its exception
 * to name the refused request; obtaining, validating, renewing and deleting go through it before
 * the resulting state is checked. Other tests cover server liveness, the module's no-licence
 * warning dialog and the validator that ValidatorsUtils builds from a key=value link.
 */
package com.renratra.module.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.logic.LicenseState;
import com.renratra.module.licensing.module.RunLicenseModule;
import com.renratra.module.licensing.validators.LicenseValidatorInterface;
import com.renratra.module.licensing.validators.LicenseValidatorsPool;
import com.renratra.module.licensing.validators.ValidatorsUtils;
import com.renratra.module.licensing.ws.WsLicenseRegistry;
import com.renratra.stubs.licenseserver.LicenseServerStandIn;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The licensing jobs against the licence server stand-in, which refuses every licence. */
public class LicensingTest {

  private static LicenseServerStandIn server;
  private static EvoPublicLicenseLogic logic;

  @BeforeClass
  public static void startServer() throws Exception {
    // TrueLicense and the serial/user live in user preferences: keep them in a throwaway folder.
    System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("renratra_test_prefs").toString());
    // Port 0 lets the server take any free port, and getPort reports the one it got.
    server = LicenseServerStandIn.start(0);
    pointAt(server.getPort());
    // The logic is built only after pointAt, so the links are already set whenever it reads them.
    logic = new EvoPublicLicenseLogic("renratra-test");
  }

  /**
   * Every link is derived from the one port, and the service link appends
   * LicenseServerStandIn.PATH; serverAliveOnlyWhileTheStandInRuns calls this again to redirect and
   * then restore.
   */
  private static void pointAt(int port) {
    WsLicenseRegistry.setServerLink("http://127.0.0.1:" + port + "/");
    WsLicenseRegistry.setServiceLink("http://127.0.0.1:" + port + LicenseServerStandIn.PATH);
    WsLicenseRegistry.setAuthHostLink("127.0.0.1");
    WsLicenseRegistry.setAuthPortLink(String.valueOf(port));
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /**
   * Unlike Runnable, it may throw checked exceptions, so method references such as logic::renew
   * fit it.
   */
  private interface Job {
    void run() throws Exception;
  }

  /** The job ends in the stand-in's refusal of the named request. */
  private static void assertRefused(String request, Job job) {
    try {
      job.run();
      // fail throws an AssertionError, which is not an Exception, so the catch below lets it
      // through and the test fails.
      fail(request + " accepted");
    } catch (Exception e) {
      // For the request "RenewEvoLicenseRequest" the message must contain "código " + REFUSED_CODE
      // + ": RenewEvoLicenseRequest recusado"; any other exception text fails and is printed as
      // the assertion message.
      assertTrue(e.getMessage(), e.getMessage().contains("código " + LicenseServerStandIn.REFUSED_CODE + ": " + request + " recusado"));
    }
  }

  @Test
  public void obtainingALicenceIsRefusedAndNothingIsInstalled() {
    assertRefused("EvoLicenseRequest", () -> logic.saveLicenseSerialAndUser("SERIE-0001", "formador1"));
    // The serial is kept even though the server refused it, while the state stays NO_LICENSE.
    assertEquals("SERIE-0001", logic.getSerial());
    assertEquals(LicenseState.NO_LICENSE, logic.getLicenseState());
  }

  @Test
  public void renewValidateAndDeleteAreRefused() {
    assertRefused("ValidateEvoLicenseRequest", logic::validateOnServer);
    assertRefused("RenewEvoLicenseRequest", logic::renew);
    assertRefused("DeleteEvoLicenseRequest", logic::uninstall);
    assertNotEquals(LicenseState.VALID, logic.getLicenseState());
  }

  @Test
  public void serverAliveOnlyWhileTheStandInRuns() throws Exception {
    assertTrue(logic.isServerAlive());
    // A server that is started and stopped at once leaves a port with no listener, which then
    // plays the part of a server that is down.
    LicenseServerStandIn down = LicenseServerStandIn.start(0);
    down.stop();
    pointAt(down.getPort());
    try {
      assertFalse(logic.isServerAlive());
    } finally {
      // Restoring in finally keeps the shared links on the running server for the tests that
      // follow, whatever their order.
      pointAt(server.getPort());
    }
  }

  /**
   * The loop below ends only when it finds the dialog, so the timeout is what stops the test if
   * the dialog never appears.
   */
  @Test(timeout = 60000)
  public void verifyIsNotValidAndTheWarningShows() throws Exception {
    RunLicenseModule module = RunLicenseModule.getInstance();
    assertTrue(module.start(null));
    String message = LicenseState.NO_LICENSE.getObject().getMessage();
    assertEquals(LicenseState.NO_LICENSE, module.getLogic().getLicenseState());
    // The warning thread shows the state's message in a dialog once the first check has reached it.
    JDialog shown = null;
    // Polls every 200 ms across all windows for a showing JDialog whose option pane carries the
    // NO_LICENSE message.
    while (shown == null) {
      Thread.sleep(200);
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && message.equals(optionMessage((JDialog) w))) shown = (JDialog) w;
      }
    }
    // Disposing the dialog stops it from staying open after the test.
    shown.dispose();
  }

  private static Object optionMessage(JDialog d) {
    // A dialog made by JOptionPane holds the pane as its content pane's first component; any other
    // window yields null and is skipped.
    Component c = d.getContentPane().getComponentCount() > 0 ? d.getContentPane().getComponent(0) : null;
    return c instanceof JOptionPane ? ((JOptionPane) c).getMessage() : null;
  }

  /** A validator the licence could name: it records the values it is given. */
  public static class RecordingValidator implements LicenseValidatorInterface {
    final Map<String, String> values = new HashMap<String, String>();
    public boolean validate() { return true; }
    public boolean canExecute() { return true; }
    public void setProperties(Map<String, String> properties) { values.putAll(properties); }
    /**
     * The test expects only these keys to be passed on: "other" never arrives, and "user", absent
     * from the link, stays null.
     */
    public List<String> getKeys() { return Arrays.asList("url", "user"); }
    public void setProperty(String key, String value) { values.put(key, value); }
  }

  @Test
  public void parseValidatorLinkBuildsTheNamedValidator() {
    // The link is newline-separated key=value lines, with "class" naming the validator type to
    // build.
    ValidatorsUtils.parseValidatorLink("class=" + RecordingValidator.class.getName() + "\nurl=http://127.0.0.1/check\nother=x");
    RecordingValidator v = (RecordingValidator) LicenseValidatorsPool.getInstance().getValidator(RecordingValidator.class);
    assertEquals("http://127.0.0.1/check", v.values.get("url"));
    assertNull(v.values.get("user"));
    assertFalse(v.values.containsKey("other"));
    // A line naming no loadable class is logged, not thrown.
    ValidatorsUtils.parseValidatorLink("class=com.renratra.NoSuchValidator");
  }
}
