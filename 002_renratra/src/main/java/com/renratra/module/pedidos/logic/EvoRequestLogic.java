package com.renratra.module.pedidos.logic;

import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;
import com.renratra.module.pedidos.data.EvoPedidosTransicaoData;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;

import java.util.List;

/**
 * Stores requests and reads their users and history. The users are those of the users module;
 * the one logged in files the requests and their events.
 */
public class EvoRequestLogic {

	private static EvoRequestLogic instance = null;

	private EvoRequestLogic() {
	}

	public static synchronized EvoRequestLogic getInstance() {
		if (instance == null) instance = new EvoRequestLogic();
		return instance;
	}

	/** The user with this id, or null for a null id or a user that does not exist. */
	public EvoRequestUserInterface getUser(Integer userId) throws Exception {
		final EvoUsrUserData user = userId == null ? null : UsersDataProvider.getProvider().load(userId);
		return user == null ? null : new EvoRequestUserInterface() {
			@Override
			public String getUserName() {
				return user.getName();
			}
		};
	}

	/** The request's events, oldest first. */
	public List<EvoPedidosTransicaoData> getEventsForRequest(EvoPedidosData pedido) {
		List<EvoPedidosTransicaoData> events = pedido.fromEvoPedidosTransicao_pedido_id();
		events.sort((a, b) -> a.getId().compareTo(b.getId()));
		return events;
	}

	/** A stored request, as the editor fills it; null when there is none with this id. */
	public RequestObject getRequest(Integer pedidoId) throws Exception {
		EvoPedidosData pedido = PedidosDataProvider.getProvider().getPedido(pedidoId);
		return pedido == null ? null : new RequestObject(pedido);
	}

	/**
	 * Stores the request and the files it holds to save, in one transaction. A new request is
	 * filed by the logged-in user and enters the first state, which its first event records.
	 */
	public void saveRequest(RequestObject request) throws Exception {
		EvoPedidosData pedido = request.getPedido();
		boolean novo = pedido.isNew();
		EvoUsrUserData user = UsersLogic.getLogic().getCurrentUser();
		Integer userId = user == null ? null : user.getId();
		PedidosDataProvider provider = PedidosDataProvider.getProvider();
		Object transaction = provider.begin();
		try {
			if (novo) pedido.setUser_id(userId);
			pedido.save(transaction);
			for (EvoPedidosFicheirosData file : request.getFilesToSave()) {
				file.save(transaction);
			}
			if (novo) {
				EvoPedidosTransicaoData event = new EvoPedidosTransicaoData();
				event.setToPedido_id(pedido);
				event.setToEstado_id(provider.getAllStates().get(0));
				event.setDescricao("Pedido criado.");
				event.setUser_id(userId);
				event.save(transaction);
			}
			provider.commit(transaction);
		} catch (Exception e) {
			provider.rollback(transaction);
			throw e;
		}
	}
}
