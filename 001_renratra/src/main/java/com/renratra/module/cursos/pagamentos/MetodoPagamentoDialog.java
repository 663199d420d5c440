/*
 * Modal dialog that asks the user to pick one payment type, from the list the provider returns,
 * and to type free-text notes. The constructor builds one radio button per type, lays them out,
 * wires the listeners and then shows itself. Because the dialog is modal, constructing it blocks
 * the caller until OK or Cancelar hides it. Afterwards the caller reads getMetodoPagamento, which
 * is null on cancel, and getObservacoes. OK stays disabled until a radio button is selected, and a
 * caret listener keeps the label's remaining-character count in step with the typed text.
 */
package com.renratra.module.cursos.pagamentos;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurPagamentosTiposData;
import com.renratra.utils.data.IDObject;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MetodoPagamentoDialog extends JDialog implements ChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Only feeds the counter label; for example, 10 typed characters show "245 / 255".
	 */
	private static final int MAX_CHARS = 255;

	private final JButton buttonOK;
	private final JButton buttonCancelar;
	private final ButtonGroup radioButtonsGroup;
	private final CursosDataProvider cursosProvider;
	/**
	 * Index i here matches index i of radioButtons, and getSelectedMetodoPagamento relies on that
	 * to map the selected button back to an ID.
	 */
	private List<IDObject> metodosPagamento;
	private final List<JRadioButton> radioButtons;
	private final JPanel panelMetodoPagamento;
	private final JLabel labelCharactersLeft;
	private final JTextArea fieldObservacoes;
	/**
	 * Stays null until OK is pressed, and is set back to null by Cancelar, so a null result means
	 * nothing was chosen.
	 */
	private CurPagamentosTiposData result;

	public MetodoPagamentoDialog() {
		this.buttonOK = new JButton("OK");
		this.buttonCancelar = new JButton("Cancelar");
		this.radioButtonsGroup = new ButtonGroup();
		this.cursosProvider = CursosDataProvider.getProvider();
		// Loaded once, so the buttons and the row count of the sub-panel both come from this
		// single list.
		this.metodosPagamento = this.cursosProvider.getAllPagamentosTipos();
		this.radioButtons = new ArrayList<JRadioButton>();
		this.panelMetodoPagamento = new JPanel();
		this.labelCharactersLeft = new JLabel("Observações (255 / 255)");
		this.fieldObservacoes = new JTextArea();
		this.result = null;
		for (int i = 0; i < metodosPagamento.size(); i++) {
			JRadioButton radioButton = new JRadioButton(metodosPagamento.get(i).toString());
			this.radioButtonsGroup.add(radioButton);
			this.radioButtons.add(radioButton);
		}
		// Enabled only by stateChanged, once some button is selected.
		this.buttonOK.setEnabled(false);
		// Fixing the preferred width at 200 pixels, with the wrapping set below, makes long notes
		// break into lines instead of widening the dialog.
		this.fieldObservacoes.setPreferredSize(new Dimension(200, 0));
		this.fieldObservacoes.setWrapStyleWord(true);
		this.fieldObservacoes.setLineWrap(true);
		setupLayout();
		placeComponents();
		setupListeners();
		// Sizes and centres the dialog before showing it; setModal must come before setVisible so
		// that setVisible blocks until exit hides the dialog.
		pack();
		setLocationRelativeTo(null);
		setModal(true);
		setVisible(true);
	}

	private void setupLayout() {
		setupMetodoPagamentoLayout();
		// Columns 0 and 1 hold the OK and Cancelar buttons and column 2 the counter label and
		// notes; the rows are label, content and buttons.
		double cols[] = { TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.PREFERRED };
		double rows[] = { TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, };
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
	}

	private void setupMetodoPagamentoLayout() {
		double cols[] = { TableLayout.MINIMUM };
		// Gives the sub-panel one row per payment type, so button i can be placed at row i.
		double rows[] = new double[this.metodosPagamento.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = TableLayout.MINIMUM;
		}
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		this.panelMetodoPagamento.setLayout(layout);
	}

	private void placeComponents() {
		placeMetodoPagamentoComponents();
		// The payment-type panel spans columns 0 to 1 of row 1, sitting above both buttons.
		add(this.panelMetodoPagamento, new TableLayoutConstraints(0, 1, 1, 1));
		add(this.labelCharactersLeft, new TableLayoutConstraints(2, 0));
		add(this.buttonOK, new TableLayoutConstraints(0, 2));
		add(this.buttonCancelar, new TableLayoutConstraints(1, 2));
		add(this.fieldObservacoes, new TableLayoutConstraints(2, 1));
	}

	private void placeMetodoPagamentoComponents() {
		for (int i = 0; i < this.radioButtons.size(); i++) {
			this.panelMetodoPagamento.add(this.radioButtons.get(i), new TableLayoutConstraints(0, i));
		}
	}

	private void setupListeners() {
		for (JRadioButton radioButton : this.radioButtons) {
			radioButton.addChangeListener(this);
		}
		this.buttonOK.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		this.buttonCancelar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
		this.fieldObservacoes.addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent e) {
				// Recomputed from the full text length on every caret move, so the count also
				// updates after deletions and pastes.
				int usados = fieldObservacoes.getText().length();
				labelCharactersLeft.setText(
						new StringBuilder("Observações (").append(MAX_CHARS - usados).append(" / ").append(MAX_CHARS).append(")").toString()
						);
			}
		});
	}

	private void ok() {
		this.result = getSelectedMetodoPagamento();
		exit();
	}

	private void cancelAndExit() {
		this.result = null;
		exit();
	}

	/**
	 * Scans every button, and the ButtonGroup allows at most one to be selected. It takes the ID
	 * from the same index in metodosPagamento and then fetches the full record from the provider.
	 * OK is disabled until a selection exists, so when reached through ok() the ID is always set.
	 */
	private CurPagamentosTiposData getSelectedMetodoPagamento() {
		CurPagamentosTiposData result = null;
		Integer id = null;
		for (int i = 0; i < radioButtons.size(); i++) {
			JRadioButton button = radioButtons.get(i);
			if (button.isSelected()) {
				id = this.metodosPagamento.get(i).getID();
			}
		}
		result = this.cursosProvider.getPagamentoTipo(id);
		return result;
	}

	/**
	 * Hides rather than disposes: this ends the blocking setVisible call, and the result and notes
	 * stay readable.
	 */
	private void exit() {
		setVisible(false);
	}

	public CurPagamentosTiposData getMetodoPagamento() {
		return result;
	}

	/**
	 * Button models fire change events for rollover and press as well as selection, so the enabled
	 * flag is worked out again by scanning all buttons rather than read from the event.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source instanceof JRadioButton) {
			boolean selected = false;
			for (JRadioButton radioButton : this.radioButtons) {
				if (radioButton.isSelected()) {
					selected = true;
					break;
				}
			}
			this.buttonOK.setEnabled(selected);
			return;
		}
	}

	/**
	 * Returns the text even after a cancel; callers decide whether to use it.
	 */
	public String getObservacoes() {
		return this.fieldObservacoes.getText();
	}

}
