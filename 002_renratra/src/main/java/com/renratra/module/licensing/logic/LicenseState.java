package com.renratra.module.licensing.logic;

import com.renratra.module.licensing.beans.StateObject;

/**
 * What the licence check found. Each state carries how often it is checked (and, when not VALID,
 * shown again), its message and whether the application should close.
 */
public enum LicenseState {
  VALID(3600000L, "A licença do programa é válida.", false),
  NO_LICENSE(600000L, "Não está instalada nenhuma licença. Obtenha uma no módulo Licença, com o número de série e o utilizador.", false),
  INVALID(600000L, "A licença instalada não pôde ser verificada ou já não é válida.", true),
  REFUSED(600000L, "O servidor de licenças recusou a licença.", true);

  private final StateObject object;

  private LicenseState(long warningTime, String message, boolean closeApp) {
    this.object = new StateObject(warningTime, message, closeApp);
    this.object.setType(this);
  }

  public StateObject getObject() {
    return object;
  }
}
