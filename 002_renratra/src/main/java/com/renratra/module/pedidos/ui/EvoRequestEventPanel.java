/*
 * A read-only card for one request state transition: a header with who made it and when, above a
 * wrapping text area with the state description and the transition text. fill builds these texts
 * from the transition row and looks up the user through EvoRequestLogic. save always returns null
 * because nothing here is edited. EvoRequestHistoryPanel creates one card per event.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.module.pedidos.data.EvoPedidosTransicaoData;
import com.renratra.module.pedidos.logic.EvoRequestLogic;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

public class EvoRequestEventPanel extends EvoControllablePanel<EvoPedidosTransicaoData> {

	private static final long serialVersionUID = 1L;
	
	private final JLabel fieldBy = new JLabel();
	private final JLabel fieldWhen = new JLabel();
	private final JTextArea fieldEvent = new JTextArea();

	protected EvoRequestEventPanel() {
		setupComponents();
		setupLayout();
	}

	private void setupComponents() {
		setBorder(BorderFactory.createEtchedBorder());
		fieldBy.setOpaque(false);
		fieldWhen.setOpaque(false);
		fieldEvent.setEditable(false);
		fieldEvent.setWrapStyleWord(true);
		fieldEvent.setLineWrap(true);
		// Giving the text area the label's background makes it read as part of the card rather
		// than as an input box.
		fieldEvent.setBackground(fieldWhen.getBackground());
		// With plain fonts, only the bold HTML captions set in fill stand out.
		fieldBy.setFont(fieldBy.getFont().deriveFont(Font.PLAIN));
		fieldWhen.setFont(fieldWhen.getFont().deriveFont(Font.PLAIN));
	}


	private void setupLayout() {
		
		JPanel top = new JPanel(new BorderLayout());
		
		top.add(fieldBy, BorderLayout.LINE_START);
		top.add(fieldWhen, BorderLayout.LINE_END);
		top.add(new JSeparator(), BorderLayout.PAGE_END);
		
		top.setOpaque(true);
		
		setLayout(new BorderLayout());
		
		add(top, BorderLayout.NORTH);
		add(fieldEvent, BorderLayout.CENTER);
	}



	@Override
	public void fill(EvoPedidosTransicaoData value) {
		try {
			if(value == null) {
				clear();
			} else {
				// The text has two parts split by a newline: the target state's description, then
				// the transition's own description, which wraps by word.
				fieldEvent.setText("Estado do pedido: " + 
				value.toEstado_id().getDescricao() + "\n" +
				value.getDescricao());
				// The timestamp is formatted with the shared GMT timestamp format.
				fieldWhen.setText("<html><b>Data:</b> " + DateUtils.FORMAT_TIMESTAMP_GMT.format(value.getInserted_stamp()) + "</html>");
				EvoRequestUserInterface user = EvoRequestLogic.getInstance().getUser(value.getUser_id());
				// When no user is found, the label keeps its previous text. For the fresh cards
				// that the history panel builds, that text is empty.
				if(user != null) {
					fieldBy.setText("<html><b>Por:</b> " + user.getUserName() + "</html>");
				}
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
		
	}

	@Override
	public EvoPedidosTransicaoData save() {
		return null;
	}
	
	
}
