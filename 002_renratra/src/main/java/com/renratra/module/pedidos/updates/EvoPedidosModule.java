/*
 * Registers the requests schema with the updater under PEDIDOS, a version counter of its own,
 * apart from the users module's.
 */
package com.renratra.module.pedidos.updates;

import com.renratra.application.module.EvoAbstractHeadlessModule;
import com.renratra.module.updater.AbstractUpdate;

/** Has no UI; it only supplies the schema updates of the requests, under PEDIDOS. */
public class EvoPedidosModule extends EvoAbstractHeadlessModule {

  private static final String UPDATE_MODULE_NAME = "PEDIDOS";

  private static EvoPedidosModule INSTANCE = null;

  private EvoPedidosModule() {
    super("Módulo de pedidos.", "");
  }

  public static synchronized EvoPedidosModule getInstance() {
    if (INSTANCE == null) INSTANCE = new EvoPedidosModule();
    return INSTANCE;
  }

  @Override
  public AbstractUpdate[] getInstalationUpdates() {
    // The single step goes from version -1 to 1 and runs create_pedidos.sql through
    // PedidosInstallUpdate.
    return new AbstractUpdate[] {new PedidosInstallUpdate(UPDATE_MODULE_NAME, -1, 1)};
  }
}
