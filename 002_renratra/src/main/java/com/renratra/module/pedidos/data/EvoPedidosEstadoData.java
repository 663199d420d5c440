package com.renratra.module.pedidos.data;

import com.renratra.module.pedidos.data.inner.EvoPedidosEstado;
import com.renratra.ui.icon.EvoIcon;

public final class EvoPedidosEstadoData extends EvoPedidosEstado {

	/** The icon named by the icone column (a resource path), or null when the row names none. */
	public EvoIcon getIcon() {
		return getIcone() == null ? null : new EvoIcon(getIcone());
	}
}
