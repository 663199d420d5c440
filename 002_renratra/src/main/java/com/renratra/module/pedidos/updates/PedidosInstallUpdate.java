package com.renratra.module.pedidos.updates;

import com.renratra.module.updater.AbstractUpdate;

/** Creates the requests tables and fills the states, priorities, validation states and types. */
public class PedidosInstallUpdate extends AbstractUpdate {

  public PedidosInstallUpdate(String module, double startVersion, double endVersion) {
    super(module, startVersion, endVersion, "Instalação dos pedidos");
  }

  @Override
  public void doUpdate() throws Exception {
    runQueryFile("com/renratra/module/pedidos/updates/create_pedidos.sql");
  }
}
