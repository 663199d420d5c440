package com.renratra.questionarios.updates;

import com.renratra.module.updater.AbstractUpdate;

/** Creates the questionnaire tables (definitions and answers); existing tables are kept. */
public class QuestionariosInstallUpdate extends AbstractUpdate {

  public QuestionariosInstallUpdate(String module, double startVersion, double endVersion) {
    super(module, startVersion, endVersion, "Instalação dos questionários");
  }

  @Override
  public void doUpdate() throws Exception {
    runQueryFile("com/renratra/questionarios/updates/create_questionarios.sql");
  }
}
