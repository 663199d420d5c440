package com.renratra.module.gestortemplates.updates;

import com.renratra.module.updater.AbstractUpdate;

/** Creates the "template" table of the template manager; an existing table is kept. */
public class TemplatesInstallUpdate extends AbstractUpdate {

  public TemplatesInstallUpdate(String module, double startVersion, double endVersion) {
    super(module, startVersion, endVersion, "Instalação do gestor de templates");
  }

  @Override
  public void doUpdate() throws Exception {
    runQueryFile("com/renratra/module/gestortemplates/updates/create_template.sql");
  }
}
