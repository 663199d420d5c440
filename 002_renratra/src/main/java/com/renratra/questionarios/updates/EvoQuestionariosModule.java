package com.renratra.questionarios.updates;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;

import java.util.Map;

/** Has no UI; it only supplies the schema updates of the questionnaires, under QUESTIONARIOS. */
public class EvoQuestionariosModule extends EvoAbstractModule<Void> {

  private static final String UPDATE_MODULE_NAME = "QUESTIONARIOS";

  private static EvoQuestionariosModule INSTANCE = null;

  private EvoQuestionariosModule() {
    super("Módulo de questionários.", "", (String) null);
  }

  public static synchronized EvoQuestionariosModule getInstance() {
    if (INSTANCE == null) INSTANCE = new EvoQuestionariosModule();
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
    return new AbstractUpdate[] {new QuestionariosInstallUpdate(UPDATE_MODULE_NAME, -1, 1)};
  }
}
