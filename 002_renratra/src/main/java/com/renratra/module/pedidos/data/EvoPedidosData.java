/*
 * Final row type that adds nothing to EvoPedidos, the evo_pedidos row.
 */
package com.renratra.module.pedidos.data;

import com.renratra.module.pedidos.data.inner.EvoPedidos;

public final class EvoPedidosData extends EvoPedidos {
}
