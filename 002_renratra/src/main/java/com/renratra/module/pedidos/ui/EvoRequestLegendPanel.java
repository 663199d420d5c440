/*
 * A legend that shows, in three side-by-side groups, each request state, priority and technical
 * validation state with its icon and description. All entries are loaded from PedidosDataProvider
 * in the constructor, so the constructor throws if loading fails. The legend does not change after
 * that.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoValidacaoTecnicaData;
import com.renratra.module.pedidos.data.EvoPedidosPrioridadeData;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoPanel;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class EvoRequestLegendPanel extends EvoPanel {

	private static final long serialVersionUID = 1L;
	
	private final EvoPanel panelState = new EvoPanel("Estado");
	private final EvoPanel panelPriority = new EvoPanel("Prioridade");
	private final EvoPanel panelValidation = new EvoPanel("Validação Técnica");

	public EvoRequestLegendPanel(String label) throws Exception {
		super(label);
		setupComponents();
	}

	private void setupComponents() throws Exception {
		
		// Zero rows in the GridLayout means any number of rows in a single column, one label per
		// priority.
		panelPriority.setLayout(new GridLayout(0, 1));

		for(EvoPedidosPrioridadeData p : PedidosDataProvider.getProvider().getAllPriorities()) {
			EvoStateLabel l = new EvoStateLabel();
			l.setLeftText(false);
			l.setState(p.getDescricao(), null, p.getIcon());
			panelPriority.add(l);
		}

		// States use two columns filled row by row. For example, five states give three rows, with
		// the last cell empty.
		panelState.setLayout(new GridLayout(0, 2));

		for(EvoPedidosEstadoData e : PedidosDataProvider.getProvider().getAllStates()) {
			EvoStateLabel l = new EvoStateLabel();
			l.setLeftText(false);
			l.setState(e.getDescricao(), null, e.getIcon());
			panelState.add(l);
		}

		panelValidation.setLayout(new GridLayout(0, 1));

		for(EvoPedidosEstadoValidacaoTecnicaData e : PedidosDataProvider.getProvider().getAllTecnicalValidationStates()) {
			EvoStateLabel l = new EvoStateLabel();
			l.setLeftText(false);
			l.setState(e.getDescricao(), null, e.getIcon());
			panelValidation.add(l);
		}
		// The extra empty panel takes one more grid cell, leaving a blank slot under the
		// validation states.
		panelValidation.add(new JPanel());

		panelValidation.setPreferredSize(new Dimension(150, 0));
		
		// negative sizes are TableLayout size modes
		TableLayoutUtils.getInstance().setupLayout(this, new double[] {
				-2.0, -2.0, -2.0
		}, new double[] {
				-3.0
		});
		
		// One row of three columns: states, then priorities, then validation, from left to right.
		TableLayoutUtils.getInstance().add(this, panelState, 0,0);
		TableLayoutUtils.getInstance().add(this, panelPriority, 1,0);
		TableLayoutUtils.getInstance().add(this, panelValidation, 2,0);

		
		
	}
}
