/*
 * Three-column screen: the formando list, that formando's pending payments, and their completed
 * payments, with the notes of the selected completed payment below. Selecting a formando reloads
 * both payment tables. A selected formando together with a selected pending row enables Efectuar
 * Pagamento, which opens MetodoPagamentoDialog and, on OK, records the payment and reloads both
 * tables. refresh reloads the formandos, clears the payment tables and recomputes the per-formando
 * background colors that the formandos table's renderer reads. The two selection flags are shared
 * state, and setupEnable combines them.
 */
package com.renratra.module.cursos.pagamentos;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.CursosGeneralPanel;
import com.renratra.module.cursos.data.CurPagamentosTiposData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class PagamentosPanel extends CursosGeneralPanel {

	private static final long serialVersionUID = 1L;

	// background for formandos with outstanding payments
	private static final Color colorCaloteiro = new Color(0xff, 0xaf, 0xaf);

	/**
	 * The selection handlers and the renderer use the table's row index directly as the index into
	 * this model.
	 */
	private final VectorTableModel<IDObject> formandosModel;
	private final BaseTable formandosTable;
	private final JScrollPane formandosScroll;
	/**
	 * Each row's ID is used as the course ID, and its column 1 holds the pending amount as a
	 * Number.
	 */
	private final VectorTableModel<ColumnizedObjectArray> pagamentosPendentesModel;
	private final JTable pagamentosPendentesTable;
	private final JScrollPane pagamentosPendentesScroll;
	/**
	 * Each row's ID is used as the payment ID when fetching notes.
	 */
	private final VectorTableModel<ColumnizedObjectArray> pagamentosEfectuadosModel;
	private final JTable pagamentosEfectuadosTable;
	private final JScrollPane pagamentosEfectuadosScroll;
	private final JButton buttonEfectuarPagamento;
	private final JTextArea fieldPagamentoText;

	/**
	 * These flags are set by the selection listeners, and the payment button needs both to be
	 * true.
	 */
	private boolean formandoSelected;
	private boolean pagamentoPendenteSelected;

	/**
	 * Maps a formando ID to its row background; a null value, or a missing entry, means the
	 * renderer paints white. Rebuilt on every loadFormandos.
	 */
	private HashMap<Integer, Color> colorByFormandoID;

	private final CursosDataProvider cursosProvider;

	public PagamentosPanel() {
		this.formandosModel = new VectorTableModel<IDObject>(new String[] { "Nome" });
		this.formandosTable = new BaseTable(this.formandosModel);
		this.formandosScroll = new JScrollPane(this.formandosTable);
		this.pagamentosPendentesModel = new VectorTableModel<ColumnizedObjectArray>(new String[] { "Curso", "Valor" });
		this.pagamentosPendentesTable = new JTable(this.pagamentosPendentesModel);
		this.pagamentosPendentesScroll = new JScrollPane(this.pagamentosPendentesTable);
		this.pagamentosEfectuadosModel = new VectorTableModel<ColumnizedObjectArray>(new String[] { "Data", "Curso", "Valor" });
		this.pagamentosEfectuadosTable = new JTable(this.pagamentosEfectuadosModel);
		this.pagamentosEfectuadosScroll = new JScrollPane(this.pagamentosEfectuadosTable);
		this.buttonEfectuarPagamento = new JButton("Efectuar Pagamento");
		this.fieldPagamentoText = new JTextArea("");
		this.formandoSelected = false;
		this.pagamentoPendenteSelected = false;
		this.colorByFormandoID = new HashMap<Integer, Color>();
		this.cursosProvider = CursosDataProvider.getProvider();
		setupLayout();
		startupComponents();
		placeComponents();
		setupListeners();
	}

	private void setupLayout() {
		double cols[] = { TableLayout.PREFERRED, TableLayout.FILL, TableLayout.FILL };
		// Rows are headers, tables, the Observações label, the notes area and the button row;
		// formandos spans rows 1 to 4 and pending spans rows 1 to 3.
		double rows[] = { TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM };
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}

	private void placeComponents() {
		add(new JLabel("Formandos"), new TableLayoutConstraints(0, 0));
		add(new JLabel("Pagamentos Pendentes"), new TableLayoutConstraints(1, 0));
		add(new JLabel("Pagamentos Efectuados"), new TableLayoutConstraints(2, 0));
		add(this.formandosScroll, new TableLayoutConstraints(0, 1, 0, 4));
		add(this.pagamentosPendentesScroll, new TableLayoutConstraints(1, 1, 1, 3));
		add(this.pagamentosEfectuadosScroll, new TableLayoutConstraints(2, 1));
		add(new JLabel("Observações"), new TableLayoutConstraints(2, 2));
		add(this.fieldPagamentoText, new TableLayoutConstraints(2, 3));
		add(this.buttonEfectuarPagamento, new TableLayoutConstraints(1, 4));
	}

	private void startupComponents() {
		this.formandosScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.formandosScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.formandosScroll.setPreferredSize(new Dimension(200, 0));
		this.formandosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.pagamentosEfectuadosScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.pagamentosEfectuadosScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.pagamentosPendentesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.pagamentosPendentesScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.pagamentosEfectuadosTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		// These indices follow the column names given to the model: Data, Curso, Valor.
		this.pagamentosEfectuadosTable.getColumnModel().getColumn(0).setPreferredWidth(85);
		this.pagamentosEfectuadosTable.getColumnModel().getColumn(1).setPreferredWidth(140);
		this.pagamentosEfectuadosTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		this.pagamentosEfectuadosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.pagamentosPendentesTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		this.pagamentosPendentesTable.getColumnModel().getColumn(0).setPreferredWidth(130);
		this.pagamentosPendentesTable.getColumnModel().getColumn(1).setPreferredWidth(40);
		this.pagamentosPendentesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Hands the formandos table the renderer below, which paints each row from
		// colorByFormandoID.
		this.formandosTable.setTableCellRenderer(new PagamentosCellRenderer());
		this.buttonEfectuarPagamento.setEnabled(false);
		// The notes area is display only and is filled when a completed payment is selected.
		this.fieldPagamentoText.setEditable(false);
		this.fieldPagamentoText.setEnabled(false);
	}

	private void setupListeners() {
		this.formandosTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignores the intermediate events sent while a selection is still being dragged,
				// and acts only on the final one.
				if (!e.getValueIsAdjusting()) {
					int i = formandosTable.getSelectedRow();
					if (i > -1) {
						// Loads both payment tables for the selected formando's ID.
						loadPagamentosEfectuados(formandosModel.getRowAt(i).getID());
						loadPagamentosPendentes(formandosModel.getRowAt(i).getID());
						setFormandoSelected(true);
					} else {
						// Only the flag is cleared here; the payment tables keep their current
						// rows until the next load.
						setFormandoSelected(false);
					}
				}
			}
		});
		this.pagamentosPendentesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int i = pagamentosPendentesTable.getSelectedRow();
					if (i > -1) {
						setPagamentoPendenteSelected(true);
					} else {
						setPagamentoPendenteSelected(false);
					}
				}
			}
		});
		this.pagamentosEfectuadosTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int i = pagamentosEfectuadosTable.getSelectedRow();
					if (i > -1) {
						// Fetches the notes from the provider by the payment's row ID each time a
						// completed row is selected.
						fieldPagamentoText.setText(
								cursosProvider.getObservacoesForPagamento(pagamentosEfectuadosModel.getRowAt(i).getID())
								);
					} else {
						fieldPagamentoText.setText("");
					}
				}
			}
		});
		this.buttonEfectuarPagamento.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				efectuarPagamento();
			}
		});
	}

	/**
	 * Reads the course, its amount and the formando fresh from the current selections, and does
	 * nothing if any is null. The dialog blocks until it is closed. On OK it records the pending
	 * amount with the current date. It then reloads both tables, so the paid course moves from
	 * pending to completed. The debtor colors are recomputed only on the next refresh.
	 */
	private void efectuarPagamento() {
		Integer cursoID = getSelectedCursoID();
		Number cursoValor = getSelectedCursoValor();
		Integer formandoID = getSelectedFormandoID();
		if (cursoID != null && cursoValor != null && formandoID != null) {
			MetodoPagamentoDialog dialog = new MetodoPagamentoDialog();
			CurPagamentosTiposData result = dialog.getMetodoPagamento();
			String observacoes = dialog.getObservacoes();
			if (result != null) {
				this.cursosProvider.createPagamento(formandoID, cursoID, (Integer) result.get("id"), cursoValor, new Date(), observacoes);
				loadPagamentosPendentes(formandoID);
				loadPagamentosEfectuados(formandoID);
			}
		}
	}

	private void setFormandoSelected(boolean selected) {
		this.formandoSelected = selected;
		setupEnable();
	}

	/**
	 * Public, unlike setFormandoSelected, but it feeds the same setupEnable check.
	 */
	public void setPagamentoPendenteSelected(boolean pagamentoPendenteSelected) {
		this.pagamentoPendenteSelected = pagamentoPendenteSelected;
		setupEnable();
	}

	/**
	 * Both a formando and a pending row must be selected for the payment button to be enabled.
	 */
	private void setupEnable() {
		this.buttonEfectuarPagamento.setEnabled(this.formandoSelected && this.pagamentoPendenteSelected);
	}

	private Integer getSelectedCursoID() {
		Integer result = null;
		int index = this.pagamentosPendentesTable.getSelectedRow();
		if (index > -1) {
			result = this.pagamentosPendentesModel.getRowAt(index).getID();
		}
		return result;
	}

	private Number getSelectedCursoValor() {
		Number result = null;
		int index = this.pagamentosPendentesTable.getSelectedRow();
		if (index > -1) {
			// Column 1 of a pending row holds the amount.
			result = (Number) this.pagamentosPendentesModel.getRowAt(index).getValue(1);
		}
		return result;
	}

	private Integer getSelectedFormandoID() {
		Integer result = null;
		int index = this.formandosTable.getSelectedRow();
		if (index > -1) {
			result = this.formandosModel.getRowAt(index).getID();
		}
		return result;
	}

	@Override
	public void refresh() {
		// Reloads everything. The payment tables end up empty because no formando ID is passed.
		loadAll();
	}

	private void loadAll() {
		loadFormandos();
		// Passing null clears these tables without querying the provider.
		loadPagamentosPendentes(null);
		loadPagamentosEfectuados(null);
	}

	private void loadFormandos() {
		this.formandosModel.clearAll();
		List<IDObject> allFormandos = this.cursosProvider.getAllFormandosIDObjects();
		this.formandosModel.setValues(allFormandos);
		loadColorsFor(allFormandos);
	}

	/**
	 * Makes one isFormandoDevedor call per formando. For example, three formandos with one owing
	 * give three entries, and only one of them is non-null. A null list leaves the map empty, so
	 * every row is painted white.
	 */
	private void loadColorsFor(List<IDObject> formandosList) {
		this.colorByFormandoID.clear();
		if (formandosList != null) {
			for (IDObject formando : formandosList) {
				Integer formandoID = formando.getID();
				boolean caloteiro = this.cursosProvider.isFormandoDevedor(formandoID);
				this.colorByFormandoID.put(formandoID, caloteiro ? colorCaloteiro : null);
			}
		}
	}

	private void loadPagamentosPendentes(Integer formandoID) {
		// Cleared first, so a null ID leaves the table empty.
		this.pagamentosPendentesModel.clearAll();
		if (formandoID != null) {
			this.pagamentosPendentesModel.setValues(
					this.cursosProvider.getPagamentosPendentesForFormando(formandoID)
					);
		}
	}

	private void loadPagamentosEfectuados(Integer formandoID) {
		this.pagamentosEfectuadosModel.clearAll();
		if (formandoID != null) {
			this.pagamentosEfectuadosModel.setValues(
					this.cursosProvider.getPagamentosEfectuadosForFormando(formandoID)
					);
		}
	}

	/**
	 * Looks up the row's formando by row index and sets its background. White is set explicitly
	 * because DefaultTableCellRenderer reuses one component for every cell, so a debtor color
	 * would otherwise carry over to later rows. This also replaces the selection background that
	 * the superclass set.
	 */
	private class PagamentosCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			IDObject rowObject = formandosModel.getRowAt(row);
			Color bg = colorByFormandoID.get(rowObject.getID());
			if (bg != null) {
				result.setBackground(bg);
			} else {
				result.setBackground(Color.WHITE);
			}
			return result;
		}
	}
}
