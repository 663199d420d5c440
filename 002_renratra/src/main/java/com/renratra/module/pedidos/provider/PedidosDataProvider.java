/*
 * Gives the requests logic one shared way into the requests tables: each method forwards to the
 * EvoDataProvider taken at construction, naming the row class and, for the lookup lists, the
 * column they are ordered by. saveRequest calls begin, passes the returned handle to every save,
 * and then hands it to commit, or to rollback when any step throws. The handle stays opaque here
 * and only travels back to the same provider.
 */
package com.renratra.module.pedidos.provider;

import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoValidacaoTecnicaData;
import com.renratra.module.pedidos.data.EvoPedidosPrioridadeData;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.utils.Singleton;

import java.util.List;

/**
 * The requests tables, read and written through the data object provider registered as
 * DEFAULT_EVO_DATA_PROVIDER. The lookup tables come in id order.
 */
public class PedidosDataProvider {

	/**
	 * Created lazily by the synchronized getProvider, so concurrent first calls still build a
	 * single instance.
	 */
	private static PedidosDataProvider provider = null;

	private final EvoDataProvider entityProvider;

	private PedidosDataProvider() {
		// Looked up once, so an object registered under that key later is never seen by this
		// instance; an object of another type fails this cast with ClassCastException.
		entityProvider = (EvoDataProvider) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
	}

	public static synchronized PedidosDataProvider getProvider() {
		if (provider == null) provider = new PedidosDataProvider();
		return provider;
	}

	public List<EvoPedidosTipoData> getAllTypes() throws Exception {
		return entityProvider.listLoad(EvoPedidosTipoData.class, "evo_pedidos_tipo.id");
	}

	public List<EvoPedidosPrioridadeData> getAllPriorities() throws Exception {
		return entityProvider.listLoad(EvoPedidosPrioridadeData.class, "evo_pedidos_prioridade.id");
	}

	/**
	 * saveRequest takes element 0 of this list as a new request's first state, so the state with
	 * the lowest id is the initial one, and an empty table makes that get(0) throw.
	 */
	public List<EvoPedidosEstadoData> getAllStates() throws Exception {
		return entityProvider.listLoad(EvoPedidosEstadoData.class, "evo_pedidos_estado.id");
	}

	public List<EvoPedidosEstadoValidacaoTecnicaData> getAllTecnicalValidationStates() throws Exception {
		return entityProvider.listLoad(EvoPedidosEstadoValidacaoTecnicaData.class, "evo_pedidos_estado_validacao_tecnica.id");
	}

	/** The type with this description, or null when there is none. */
	public EvoPedidosTipoData getTypeByDescription(String descricao) throws Exception {
		// Matches on the descricao column instead of the primary key.
		return entityProvider.load(EvoPedidosTipoData.class, descricao, "descricao", null);
	}

	public EvoPedidosData getPedido(Integer id) throws Exception {
		// The cast to Object selects the load overload with one trailing argument; getRequest
		// treats a null result as no such request.
		return entityProvider.load(EvoPedidosData.class, id, (Object) null);
	}

	/** Transactions for saving a request with its files and first event together. */
	public Object begin() throws Exception {
		// saveRequest passes this same handle to the request save, each file save and the event
		// save, then to commit or rollback.
		return entityProvider.begin();
	}

	public void commit(Object transaction) throws Exception {
		entityProvider.commit(transaction);
	}

	public void rollback(Object transaction) throws Exception {
		entityProvider.rollback(transaction);
	}
}
