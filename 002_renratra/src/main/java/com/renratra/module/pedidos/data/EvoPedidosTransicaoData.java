/*
 * Final row type adding nothing; EvoPedidos lists these by pedido_id.
 */
package com.renratra.module.pedidos.data;

import com.renratra.module.pedidos.data.inner.EvoPedidosTransicao;

public final class EvoPedidosTransicaoData extends EvoPedidosTransicao {
}
