package com.renratra.module.licensing.logic;

import com.renratra.module.licensing.beans.EvoPublicLicenseParam;
import com.renratra.module.licensing.ui.EvoLicenseConfigDialog;
import com.renratra.module.licensing.validators.LicensePeriodicValidatorInterface;
import com.renratra.module.licensing.validators.ValidatorsUtils;
import com.renratra.module.licensing.ws.WsLicenseRegistry;
import com.renratra.module.licensing.ws.client.EvoDeleteLicenseClient;
import com.renratra.module.licensing.ws.client.EvoGetLicenseClient;
import com.renratra.module.licensing.ws.client.EvoLicenseClientInterface;
import com.renratra.module.licensing.ws.client.EvoRenewLicenseClient;
import com.renratra.module.licensing.ws.client.EvoValidateLicenseClient;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ws.AbstractEvoWebServiceClient;
import com.renratra.utils.ws.EvoMessageSenderInterface;
import com.renratra.utils.ws.clients.ServerAliveClient;
import com.renratra.utils.ws.config.AuthenticationConfig;
import com.renratra.utils.ws.http.clients.EvoHttpClient;
import com.renratra.utils.ws.senders.EvoCommonsHttpMessageSender;

import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;
import de.schlichtherle.license.NoLicenseInstalledException;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import pt.renratra.services.evolicense.EvoLicenseReply;
import pt.renratra.services.evolicense.EvoLicenseUser;
import pt.renratra.services.evolicense.LicenseFileType;

/**
 * The licence engine: the TrueLicense check of the installed licence (public key only, so this
 * side can verify a licence but never make one) and the requests to the licence server. Every
 * failure ends in a state other than VALID.
 */
public class EvoPublicLicenseLogic {

  public static final Map<String, String> LANG_MANAGER = Map.of(
      "licenseDialogTitle", "Obter licença",
      "serialLabel", "Número de série",
      "useridLabel", "Utilizador",
      "okButton", "OK",
      "cancelButton", "Cancelar",
      "noSerial", "Indique o número de série.",
      "noUser", "Indique o utilizador.",
      "errorTitle", "Erro");

  private static final String SERIAL_KEY = "serial";
  private static final String USER_KEY = "userid";

  private final EvoPublicLicenseParam param;
  private final List<LicensePeriodicValidatorInterface> validators = new CopyOnWriteArrayList<LicensePeriodicValidatorInterface>();
  // REFUSED after the server refused the last request about this licence, null otherwise.
  private volatile LicenseState serverState = null;
  private EvoLicenseConfigDialog dialog;

  public EvoPublicLicenseLogic(String subject) {
    this.param = new EvoPublicLicenseParam(subject);
    ValidatorsUtils.registerLicenseLogic(this);
  }

  /** VALID only when the installed licence verifies, the server has not refused it and every external validator passes. */
  public LicenseState getLicenseState() {
    try {
      new Manager(param).verify();
    } catch (NoLicenseInstalledException e) {
      return LicenseState.NO_LICENSE;
    } catch (Throwable e) {
      return LicenseState.INVALID;
    }
    if (serverState != null) return serverState;
    for (LicensePeriodicValidatorInterface v : validators) {
      if (v.canExecute() && !v.validate()) return LicenseState.INVALID;
    }
    return LicenseState.VALID;
  }

  /** Shows the serial/user dialog; true when a licence was obtained. */
  public boolean showConfigDialog() {
    dialog = new EvoLicenseConfigDialog(this);
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
    return !dialog.isCancelled();
  }

  public void closeDialog() {
    if (dialog != null) {
      dialog.setVisible(false);
      dialog.dispose();
    }
  }

  /** Keeps the serial and user and asks the server for their licence, which is then installed. */
  public void saveLicenseSerialAndUser(String serial, String userId) throws Exception {
    Preferences prefs = param.getPreferences();
    prefs.put(SERIAL_KEY, serial);
    prefs.put(USER_KEY, userId);
    prefs.flush();
    install(ask(new EvoGetLicenseClient(sender(), WsLicenseRegistry.getAuthHostLink(), authPort(), AuthenticationConfig.USERNAME, AuthenticationConfig.PASSWORD)).getLicenseFile());
  }

  public boolean validateOnServer() throws Exception {
    ask(new EvoValidateLicenseClient(sender(), WsLicenseRegistry.getAuthHostLink(), authPort(), AuthenticationConfig.USERNAME, AuthenticationConfig.PASSWORD));
    return true;
  }

  public void renew() throws Exception {
    install(ask(new EvoRenewLicenseClient(sender(), WsLicenseRegistry.getAuthHostLink(), authPort(), AuthenticationConfig.USERNAME, AuthenticationConfig.PASSWORD)).getLicenseFile());
  }

  /** The server is told first; the licence is removed here only when it agrees. */
  public void uninstall() throws Exception {
    ask(new EvoDeleteLicenseClient(sender(), WsLicenseRegistry.getAuthHostLink(), authPort(), AuthenticationConfig.USERNAME, AuthenticationConfig.PASSWORD));
    new Manager(param).uninstall();
  }

  public boolean isServerAlive() {
    return new ServerAliveClient().run();
  }

  /** Keeps a validator named by the licence: it runs now and at every state check. */
  public void addAndRunExternalValidator(LicensePeriodicValidatorInterface validator) {
    validators.add(validator);
    if (validator.canExecute() && !validator.validate()) {
      ErrorLogger.log("Licence validator failed: " + validator.getClass().getName());
    }
  }

  public String getSerial() {
    return param.getPreferences().get(SERIAL_KEY, null);
  }

  public String getUserId() {
    return param.getPreferences().get(USER_KEY, null);
  }

  /** Sends the serial, the user and (except to get a licence) the installed licence; anything but the success code is a refusal. */
  private <R extends EvoLicenseReply, C extends AbstractEvoWebServiceClient & EvoLicenseClientInterface<R>> R ask(C client) throws Exception {
    EvoLicenseUser user = new EvoLicenseUser();
    user.setUserID(getUserId());
    client.setSerial(getSerial());
    client.setUser(user);
    client.setLicense(new Manager(param).key());
    client.execute();
    R response = client.getResponseObject();
    if (response == null || !AbstractEvoWebServiceClient.SUCCESS_CODE.equals(response.getCode())) {
      serverState = LicenseState.REFUSED;
      throw new Exception("Servidor de licenças, código " + (response == null ? "-" : response.getCode() + ": " + response.getMessage()));
    }
    serverState = null;
    return response;
  }

  /** Installs a licence file the server sent; TrueLicense verifies it with the public key first. */
  private void install(LicenseFileType file) throws Exception {
    if (file == null || file.getLicenseFile() == null) return;
    File tmp = File.createTempFile("licenca", ".lic");
    try {
      Files.write(tmp.toPath(), file.getLicenseFile());
      new Manager(param).install(tmp);
    } finally {
      tmp.delete();
    }
  }

  private static EvoMessageSenderInterface sender() {
    return new EvoCommonsHttpMessageSender(new EvoHttpClient().getClient());
  }

  private static Integer authPort() {
    return Integer.valueOf(WsLicenseRegistry.getAuthPortLink());
  }

  /** Gives access to the installed licence key, which the server requests carry. */
  private static class Manager extends LicenseManager {
    Manager(LicenseParam param) {
      super(param);
    }

    byte[] key() {
      return getLicenseKey();
    }
  }
}
