package com.renratra.module.pedidos.logic;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;

import java.util.LinkedList;
import java.util.List;

/**
 * A request as the editor handles it: its evo_pedidos row, held in a join object so that the
 * editor's fields bind to it by "evo_pedidos.column", and the file records the next save stores.
 */
public class RequestObject {

	private final EvoJoinObject joinObject = new EvoJoinObject(new LinkedList<ForeignKey>());

	private final List<EvoPedidosFicheirosData> filesToSave = new LinkedList<EvoPedidosFicheirosData>();

	/** A new request, not stored yet. */
	public RequestObject() {
		this(new EvoPedidosData());
	}

	public RequestObject(EvoPedidosData pedido) {
		joinObject.add(pedido);
	}

	public EvoJoinObject getJoinObject() {
		return joinObject;
	}

	public EvoPedidosData getPedido() {
		return joinObject.getObject(EvoPedidosData.class);
	}

	/** The name of the user who filed the request; null when unknown. */
	public String getUserName() throws Exception {
		EvoRequestUserInterface user = EvoRequestLogic.getInstance().getUser(getPedido().getUser_id());
		return user == null ? null : user.getUserName();
	}

	public void removeAllFilesToSave() {
		filesToSave.clear();
	}

	public void addFileToSave(EvoPedidosFicheirosData file) {
		filesToSave.add(file);
	}

	public List<EvoPedidosFicheirosData> getFilesToSave() {
		return filesToSave;
	}
}
