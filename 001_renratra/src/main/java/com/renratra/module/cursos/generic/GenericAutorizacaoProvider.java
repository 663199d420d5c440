package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.AutorizacaoProviderInterface;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.utils.data.IDObject;

/**
 * The authoriser of course prints is the active user holding the role "Autorizador de cursos"
 * (users module; the first by name when several do); with none, documents go straight to the
 * printer. The request sub-types are the request types (pedidos) whose description is the
 * print's title.
 */
public class GenericAutorizacaoProvider implements AutorizacaoProviderInterface {

  public static final String AUTORIZADOR_ROLE = "Autorizador de cursos";

  public Integer getAutorizadorCursos() {
    try {
      EvoUsrRoleData role = RolesDataProvider.getProvider().loadRoleByName(AUTORIZADOR_ROLE);
      IDObject[] users = role == null ? new IDObject[0] : UsersDataProvider.getProvider().getAllUsersWithRole(role.getId());
      return users.length == 0 ? null : users[0].getID();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public Integer getSubTipoIDForDescricao(String subTipoDescricao) throws Exception {
    EvoPedidosTipoData tipo = PedidosDataProvider.getProvider().getTypeByDescription(subTipoDescricao);
    return tipo == null ? null : tipo.getId();
  }
}
