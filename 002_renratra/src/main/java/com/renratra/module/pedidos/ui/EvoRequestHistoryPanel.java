/*
 * Shows a request's state transitions as a scrollable column of EvoRequestEventPanel cards. fill
 * discards the previous cards and asks EvoRequestLogic for the events of the request's
 * EvoPedidosData row. It then sizes a one-column table with one row per event and adds one card
 * per row, in the order the events are returned. Nothing is edited, so save returns null.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosTransicaoData;
import com.renratra.module.pedidos.logic.EvoRequestLogic;
import com.renratra.module.pedidos.logic.RequestObject;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class EvoRequestHistoryPanel extends EvoControllablePanel<RequestObject>{
	
	private static final long serialVersionUID = 1L;
	
	private final JPanel panelEvents = new JPanel();
	private final JScrollPane scrollEvents = new JScrollPane(panelEvents);
	
	protected EvoRequestHistoryPanel() {
		super(new BorderLayout());
		setupComponents();
		setupLayout();
		// The preferred size is 500 by 150 pixels; the editor places this panel below the
		// comments, and longer histories scroll.
		this.setPreferredSize(new Dimension(500, 150));
	}

	private void setupComponents() {
		panelEvents.setBackground(panelEvents.getBackground().darker());
		// Each unit scroll moves 15 pixels.
		scrollEvents.getVerticalScrollBar().setUnitIncrement(15);
		// The vertical bar is always shown and horizontal scrolling is off, so the cards are never
		// scrolled sideways.
		scrollEvents.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollEvents.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	private void setupLayout() {
		add(scrollEvents);
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void fill(RequestObject request) {
		try {
			// Old cards are removed first, so a null request, or one without a row, leaves the
			// list empty.
			panelEvents.removeAll();
			if(request == null) {
				clear();
			} else {
				EvoPedidosData pedido = request.getPedido();
				if(pedido != null) {
					List<EvoPedidosTransicaoData> events = EvoRequestLogic.getInstance().getEventsForRequest(pedido);
					// one row per event; negative sizes are TableLayout size modes
					double rows[] = new double[events.size()];
					// With no events the row array is empty and no cards are added. With three
					// events, rows 0 to 2 each get one card.
					for(int i = 0; i < rows.length; i++) {
						rows[i] = -3.0;
					}
					TableLayoutUtils.getInstance().setupLayout(panelEvents, new double[] {
							-1.0
					}, rows);
					for(int i = 0; i < rows.length; i++) {
						EvoRequestEventPanel post = new EvoRequestEventPanel();
						post.fill(events.get(i));
						TableLayoutUtils.getInstance().add(panelEvents, post, 0, i);
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		// Revalidates even after a failure, so the removal and any added cards are laid out.
		this.revalidate();
	}

	@Override
	public RequestObject save() {
		return null;
	}

	
	
}
