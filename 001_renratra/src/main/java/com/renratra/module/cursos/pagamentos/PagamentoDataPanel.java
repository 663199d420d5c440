/*
 * Read-only panel that shows a formando and curso with the course price, and offers a Novo button
 * to record a payment for them. set stores the pair and fills the fields, and Novo is enabled only
 * when both are non-null. Novo opens MetodoPagamentoDialog, which blocks until it is closed. If a
 * type was chosen, Novo calls createPagamento with the two IDs, the chosen type, the course price,
 * the current date and the notes. The payment-type radio buttons are built from the provider list
 * but are disabled at startup.
 */
package com.renratra.module.cursos.pagamentos;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.data.CurPagamentosTiposData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PagamentoDataPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton buttonNovo;
	private final JTextField fieldFormando;
	private final JTextField fieldCurso;
	private final JTextField fieldValor;
	private final JPanel panelMetodoPagamento;
	private final CursosDataProvider cursosProvider;
	/**
	 * Kept in the same order as radioButtons, and button i sits in row i of the sub-panel.
	 */
	private List<IDObject> metodosPagamento;
	private final List<JRadioButton> radioButtons;

	/**
	 * Both stay null until set is called, and both must be non-null for Novo to act.
	 */
	private CurCursosData curso;
	private CurFormandosData formando;

	public PagamentoDataPanel() {
		this.buttonNovo = new JButton("Novo");
		this.fieldFormando = new JTextField("");
		this.fieldCurso = new JTextField("");
		this.fieldValor = new JTextField("");
		this.panelMetodoPagamento = new JPanel();
		this.cursosProvider = CursosDataProvider.getProvider();
		this.metodosPagamento = this.cursosProvider.getAllPagamentosTipos();
		this.radioButtons = new ArrayList<JRadioButton>();

		this.curso = null;
		this.formando = null;

		// The order matters: setupLayout sizes the sub-panel rows from metodosPagamento,
		// startupComponents creates the buttons, and placeComponents adds them at row indices that
		// must already exist.
		setupLayout();
		startupComponents();
		placeComponents();
		setupListeners();
	}

	private void setupLayout() {
		setupMetodoPagamentoLayout();
		// Columns hold the labels, the stretching text fields, the payment-type panel and the Novo
		// button column.
		double cols[] = { TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM, TableLayout.MINIMUM };
		double rows[] = { TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM };
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}

	private void setupMetodoPagamentoLayout() {
		double cols[] = { TableLayout.MINIMUM };
		double rows[] = new double[this.metodosPagamento.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = TableLayout.MINIMUM;
		}
		TableLayout layout = new TableLayout(cols, rows);
		this.panelMetodoPagamento.setLayout(layout);
	}

	private void startupComponents() {
		startupMetodosPagamento();
		this.fieldCurso.setEnabled(false);
		this.fieldCurso.setEditable(false);
		this.fieldFormando.setEnabled(false);
		this.fieldFormando.setEditable(false);
		this.fieldValor.setEnabled(false);
		this.fieldValor.setEditable(false);
		// Stays disabled until set supplies both curso and formando.
		this.buttonNovo.setEnabled(false);
		// Nothing in this class enables the radio buttons again, so they only list the available
		// types.
		enableMetodosPagamento(false);
	}

	private void startupMetodosPagamento() {
		for (int i = 0; i < this.metodosPagamento.size(); i++) {
			// These buttons are not added to a ButtonGroup.
			JRadioButton radioButton = new JRadioButton(this.metodosPagamento.get(i).toString());
			this.radioButtons.add(radioButton);
		}
	}

	private void placeComponents() {
		placeMetodoPagamentoComponents();
		add(new JLabel("Formando"), new TableLayoutConstraints(0, 0));
		add(this.fieldFormando, new TableLayoutConstraints(1, 0));
		add(new JLabel("Curso"), new TableLayoutConstraints(0, 1));
		add(this.fieldCurso, new TableLayoutConstraints(1, 1));
		add(new JLabel("Valor"), new TableLayoutConstraints(0, 2));
		add(this.fieldValor, new TableLayoutConstraints(1, 2));
		// The payment-type panel spans rows 0 to 2 of column 2, beside the three fields.
		add(this.panelMetodoPagamento, new TableLayoutConstraints(2, 0, 2, 2));
		add(this.buttonNovo, new TableLayoutConstraints(3, 0));
		// Empty filler panels occupy column 3 below Novo.
		add(new JPanel(), new TableLayoutConstraints(3, 2, 3, 4));
		add(new JPanel(), new TableLayoutConstraints(3, 1));
	}

	private void placeMetodoPagamentoComponents() {
		for (int i = 0; i < this.radioButtons.size(); i++) {
			this.panelMetodoPagamento.add(this.radioButtons.get(i), new TableLayoutConstraints(0, i));
		}
	}

	private void setupListeners() {
		this.buttonNovo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Checked again here even though the button is disabled unless both are set.
				if (curso != null && formando != null) {
					// The constructor returns only after the dialog has been hidden, so its result
					// is final when it is read on the next line.
					MetodoPagamentoDialog dialog = new MetodoPagamentoDialog();
					CurPagamentosTiposData result = dialog.getMetodoPagamento();
					String observacoes = dialog.getObservacoes();
					// A null result means the dialog was cancelled or closed, and nothing is
					// stored in that case.
					if (result != null) {
						// The IDs come from each record's "id" key and the amount from the
						// course's "valor". The casts throw ClassCastException if those values
						// hold other types.
						cursosProvider.createPagamento(
								(Integer) formando.get("id"),
								(Integer) curso.get("id"),
								(Integer) result.get("id"),
								(Number) curso.get("valor"),
								new Date(),
								observacoes
								);
					}
				}
			}
		});
	}

	private void enableMetodosPagamento(boolean enable) {
		for (JRadioButton button : this.radioButtons) {
			button.setEnabled(enable);
		}
	}

	/**
	 * Works out Novo's enabled state again from the current pair.
	 */
	private void setupComponents() {
		boolean selected = this.curso != null && this.formando != null;
		this.buttonNovo.setEnabled(selected);
	}

	/**
	 * Accepts null for either argument. Any exception from the name lookup is logged and leaves
	 * the formando field empty. For example, with a null curso the curso and valor fields are
	 * cleared and Novo is disabled.
	 */
	public void set(CurCursosData curso, CurFormandosData formando) {
		this.curso = curso;
		this.formando = formando;
		String nomeFormando = "";
		try {
			nomeFormando = this.cursosProvider.getNomeFormando(formando);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		this.fieldFormando.setText(nomeFormando);
		this.fieldCurso.setText(curso == null || curso.getNome() == null ? "" : curso.getNome());
		this.fieldValor.setText(curso == null || curso.getValor() == null ? "" : curso.getValor().toString());
		setupComponents();
	}
}
