/*
 * Shows one of several panels at a time in a CardLayout and lets the user switch between them with
 * a row of toggle buttons or a combo box below. Each panel gets a titled border with its name, and
 * the name also serves as its card key. A switch shows the chosen card, updates the controls, then
 * calls every registered ListSelectionListener in the order it was added. At least one name is
 * needed, and there must be at least as many panels as names.
 */
package com.renratra.utils.ui.panel;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Painel cujo shows reage a alterações em qual seu componente é acionado.
 */
public class TogglePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JPanel[] panel;

	/**
	 * Matched to the panels by index, and used as the CardLayout key and the button or combo text.
	 */
	private final String[] description;

	private JToggleButton[] toggleButtons = null;

	private JComboBox toggleCombo = null;

	private final JPanel pad = new JPanel();

	private final CardLayout card = new CardLayout();

	private final JPanel inner = new JPanel();

	/**
	 * Notified after every switch, in the order added; the list only grows, since nothing removes
	 * entries.
	 */
	private final List<ListSelectionListener> listeners = new LinkedList<ListSelectionListener>();

	/**
	 * True means toggle buttons; false means a combo box. Each method branches on it and uses only
	 * the matching control.
	 */
	private final boolean buttons;

	/**
	 * Inicializa TogglePanel com painéis através de um vetor de componentes
	 * (JPanel) e suas descrições. Nomes e painéis associados são através do
	 * índice de seus respectivos vetores.
	 */
	public TogglePanel(String[] names, JPanel[] panels) {
		this(names, panels, false);
	}

	/**
	 * Inicializa o TogglePanel como a funcionalidade de settar se haverá botões
	 * para seu acionamento do componente.
	 */
	public TogglePanel(String[] names, JPanel[] panels, boolean useButtons) {
		this.description = names;
		this.panel = panels;
		// Two or fewer names always get buttons, whatever useButtons says; three names with
		// useButtons false get a combo.
		buttons = description.length <= 2 || useButtons;
		setupComponents();
	}

	/**
	 * Configura a disposição dos componentes.
	 */
	private void setupComponents() {
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0d;
		constraints.gridheight = 1;
		constraints.weighty = 0.0d;
		inner.setLayout(card);

		for (int n = 0; n < description.length; n++) {
			panel[n].setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(), description[n]));
			// The first card added is the one CardLayout shows at first, which matches the first
			// button or combo item being selected.
			inner.add(panel[n], description[n]);
		}
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0d;
		// RELATIVE lets the cards fill every row above the last one, and weighty 1 gives them all
		// extra height.
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.weighty = 1.0d;
		gridbag.setConstraints(inner, constraints);
		add(inner);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0d;
		// Controls and the pad share the last row; weightx 0 keeps the controls at their natural
		// width.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weighty = 0.0d;
		if (buttons) {
			toggleButtons = new JToggleButton[description.length];
			constraints.insets = new Insets(2, 0, 2, 0);
			for (int n = 0; n < toggleButtons.length; n++) {
				toggleButtons[n] = new JToggleButton(description[n]);
				gridbag.setConstraints(toggleButtons[n], constraints);
				add(toggleButtons[n]);
				toggleButtons[n].addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The button text equals description[n], so it names the card to show.
						card.show(inner, ((JToggleButton) e.getSource())
								.getText());
						// Only the clicked button stays selected and disabled, so clicking it
						// again cannot fire; the others become clickable.
						for (int n = 0; n < description.length; n++) {
							toggleButtons[n]
									.setEnabled(toggleButtons[n] != e
											.getSource());
							toggleButtons[n]
									.setSelected(toggleButtons[n] == e
											.getSource());
						}
						// The event's source is this anonymous ActionListener, not the
						// TogglePanel, and both indices are 0, so listeners must call
						// getSelectedIndex to learn the choice.
						for (int n = 0; n < listeners.size(); n++)
							listeners.get(n).valueChanged(
									new ListSelectionEvent(this, 0, 0,
											false));
					}
				});
			}
			// Starts on the first card with its button pressed and locked, which fails when there
			// are no names.
			toggleButtons[0].setSelected(true);
			toggleButtons[0].setEnabled(false);
		} else {
			toggleCombo = new JComboBox(description);
			toggleCombo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					card.show(inner, description[toggleCombo
							.getSelectedIndex()]);
					// Unlike the button path, the event carries the combo's selected index as both
					// first and last index.
					for (int n = 0; n < listeners.size(); n++)
						listeners.get(n).valueChanged(
								new ListSelectionEvent(this, toggleCombo
										.getSelectedIndex(), toggleCombo
										.getSelectedIndex(), false));
				}
			});
			gridbag.setConstraints(toggleCombo, constraints);
			add(toggleCombo);
			toggleCombo.setSelectedIndex(0);
		}
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0d;
		// The pad takes the rest of the last row (weightx 1), pushing the controls to the left.
		gridbag.setConstraints(pad, constraints);
		add(pad);
	}

	/**
	 * Setta a possibilidade ao usuário de editar os valores do TogglePanel.
	 */
	@Override
	public void setEnabled(boolean enable) {
		// Enabling turns on every button, including the selected one that the action listener
		// otherwise keeps disabled.
		if (buttons) {
			for (int n = 0; n < toggleButtons.length; n++)
				toggleButtons[n].setEnabled(enable);
		} else
			toggleCombo.setEnabled(enable);
	}

	/**
	 * Retorna o valor do index do item selecionado, se houver.
	 */
	public int getSelectedIndex() {
		// Returns the first selected button, or -1 when none is selected; the combo path returns
		// its own index.
		if (buttons) {
			for (int n = 0; n < toggleButtons.length; n++)
				if (toggleButtons[n].isSelected())
					return n;
			return -1;
		}
		return toggleCombo.getSelectedIndex();
	}

	/**
	 * Adiciona um listener a lista de observadores.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		listeners.add(listener);
	}

}
