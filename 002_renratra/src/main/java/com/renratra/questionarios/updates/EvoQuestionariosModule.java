/*
 * Lazily creates one shared module instance and gives the updater a single install step, taking
 * the QUESTIONARIOS module from version -1 to 1.
 */
package com.renratra.questionarios.updates;

import com.renratra.application.module.EvoAbstractHeadlessModule;
import com.renratra.module.updater.AbstractUpdate;

/** Has no UI; it only supplies the schema updates of the questionnaires, under QUESTIONARIOS. */
public class EvoQuestionariosModule extends EvoAbstractHeadlessModule {

  private static final String UPDATE_MODULE_NAME = "QUESTIONARIOS";

  private static EvoQuestionariosModule INSTANCE = null;

  private EvoQuestionariosModule() {
    super("Módulo de questionários.", "");
  }

  public static synchronized EvoQuestionariosModule getInstance() {
    // The method is synchronized, so concurrent first calls still build only one instance.
    if (INSTANCE == null) INSTANCE = new EvoQuestionariosModule();
    return INSTANCE;
  }

  @Override
  public AbstractUpdate[] getInstalationUpdates() {
    return new AbstractUpdate[] {new QuestionariosInstallUpdate(UPDATE_MODULE_NAME, -1, 1)};
  }
}
