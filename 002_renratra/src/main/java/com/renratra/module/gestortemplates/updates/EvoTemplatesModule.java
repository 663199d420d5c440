package com.renratra.module.gestortemplates.updates;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;

import java.util.Map;

/** Has no UI; it only supplies the schema updates of the template manager, under TEMPLATES. */
public class EvoTemplatesModule extends EvoAbstractModule<Void> {

  private static final String UPDATE_MODULE_NAME = "TEMPLATES";

  private static EvoTemplatesModule INSTANCE = null;

  private EvoTemplatesModule() {
    super("Módulo de gestão de templates.", "", (String) null);
  }

  public static synchronized EvoTemplatesModule getInstance() {
    if (INSTANCE == null) INSTANCE = new EvoTemplatesModule();
    return INSTANCE;
  }

  @Override
  public Void getUIMainComponent() {
    return null;
  }

  @Override
  public boolean isStarted() {
    return false;
  }

  @Override
  public boolean start(Map<String, Object> properties) {
    return false;
  }

  @Override
  public void stop() {}

  @Override
  public AbstractUpdate[] getInstalationUpdates() {
    return new AbstractUpdate[] {new TemplatesInstallUpdate(UPDATE_MODULE_NAME, -1, 1)};
  }
}
