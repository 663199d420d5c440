package com.renratra.module.pedidos.data;

import com.renratra.module.pedidos.data.inner.EvoPedidosTipo;

public final class EvoPedidosTipoData extends EvoPedidosTipo {

	/** The description, as the type combo of the request editor shows it. */
	@Override
	public String toString() {
		return getDescricao();
	}
}
