/*
 * Lists the stored events of a request that carry a description, each as the author's name, the
 * timestamp (GMT) and the text, in the order getEventsForRequest returns them, which is ascending
 * id. Save gives nothing back.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosTransicaoData;
import com.renratra.module.pedidos.logic.EvoRequestLogic;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface;
import com.renratra.module.pedidos.logic.RequestObject;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;

/**
 * Read-only list of the comments left on a request: the text of each of its events, with who
 * wrote it and when, oldest first. Rebuilt from the database on every fill.
 */
public class EvoRequestCommentsPanel extends EvoControllablePanel<RequestObject> {

	private static final long serialVersionUID = 1L;

	private final EvoScrollableTextArea fieldComments = new EvoScrollableTextArea(30, 10);

	public EvoRequestCommentsPanel() {
		super(new BorderLayout());
		// Editing is switched off because save returns null, so typed text would never reach the
		// request.
		fieldComments.getTextArea().setEditable(false);
		add(fieldComments, BorderLayout.CENTER);
	}

	@Override
	public void clear() {
		fieldComments.clear();
	}

	@Override
	public void fill(RequestObject request) {
		// Clearing first means a null or new request leaves the area empty instead of showing the
		// previous request's comments.
		clear();
		try {
			EvoPedidosData pedido = request == null ? null : request.getPedido();
			// A new request has no stored events, so no query is made.
			if (pedido != null && !pedido.isNew()) {
				for (EvoPedidosTransicaoData event : EvoRequestLogic.getInstance().getEventsForRequest(pedido)) {
					// Events without a description are skipped; the creation event always has one.
					if (event.getDescricao() != null) {
						EvoRequestUserInterface user = EvoRequestLogic.getInstance().getUser(event.getUser_id());
						// An unknown user drops the name prefix, leaving just "timestamp:" above
						// the text.
						fieldComments.append((user == null ? "" : user.getUserName() + ", ")
								+ DateUtils.FORMAT_TIMESTAMP_GMT.format(event.getInserted_stamp()) + ":\n" + event.getDescricao() + "\n\n");
					}
				}
			}
		} catch (Exception e) {
			// A failure is only logged, and any comments appended before it stay shown.
			ErrorLogger.logException(e);
		}
	}

	@Override
	public RequestObject save() {
		return null;
	}
}
