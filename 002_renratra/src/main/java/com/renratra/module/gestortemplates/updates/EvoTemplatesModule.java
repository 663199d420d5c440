/*
 * A headless module, reached through one lazily made instance, whose only work here is to offer
 * one install update from start version -1 to end version 1 under the module name TEMPLATES.
 */
package com.renratra.module.gestortemplates.updates;

import com.renratra.application.module.EvoAbstractHeadlessModule;
import com.renratra.module.updater.AbstractUpdate;

/** Has no UI; it only supplies the schema updates of the template manager, under TEMPLATES. */
public class EvoTemplatesModule extends EvoAbstractHeadlessModule {

  private static final String UPDATE_MODULE_NAME = "TEMPLATES";

  private static EvoTemplatesModule INSTANCE = null;

  private EvoTemplatesModule() {
    super("Módulo de gestão de templates.", "");
  }

  /**
   * Synchronized so that concurrent first calls share one instance.
   */
  public static synchronized EvoTemplatesModule getInstance() {
    if (INSTANCE == null) INSTANCE = new EvoTemplatesModule();
    return INSTANCE;
  }

  @Override
  public AbstractUpdate[] getInstalationUpdates() {
    return new AbstractUpdate[] {new TemplatesInstallUpdate(UPDATE_MODULE_NAME, -1, 1)};
  }
}
