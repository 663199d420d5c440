package com.renratra.module.pedidos.updates;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;

import java.util.Map;

/** Has no UI; it only supplies the schema updates of the requests, under PEDIDOS. */
public class EvoPedidosModule extends EvoAbstractModule<Void> {

  private static final String UPDATE_MODULE_NAME = "PEDIDOS";

  private static EvoPedidosModule INSTANCE = null;

  private EvoPedidosModule() {
    super("Módulo de pedidos.", "", (String) null);
  }

  public static synchronized EvoPedidosModule getInstance() {
    if (INSTANCE == null) INSTANCE = new EvoPedidosModule();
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
    return new AbstractUpdate[] {new PedidosInstallUpdate(UPDATE_MODULE_NAME, -1, 1)};
  }
}
