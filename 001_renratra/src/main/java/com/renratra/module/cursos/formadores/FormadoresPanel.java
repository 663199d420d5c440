/*
 * Lists every formador in a table and shows the selected one's record in a data panel, with its
 * courses in a second table. Selecting a row reloads the formador by ID from CursosDataProvider
 * and turns the Alterar and Remover buttons on or off. Adicionar takes a pessoa either from a
 * search dialog or from a new-person dialog, then saves a formador linked to it. Remover refuses
 * formadores that still have courses and asks for confirmation first. Adicionar, Remover and
 * refresh all end by reloading the list through load.
 */
package com.renratra.module.cursos.formadores;

import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.CursosGeneralPanel;
import com.renratra.module.cursos.data.CurFormadoresData;
import com.renratra.module.cursos.pessoa.PessoaDialog;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedIDObject;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class FormadoresPanel extends CursosGeneralPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel labelTodos = new JLabel("Todos");
	private final JLabel labelSeleccionado = new JLabel("Seleccionado");

	private final JButton buttonNovo = new JButton("Adicionar");
	private final JButton buttonAlterar = new JButton("Alterar");
	private final JButton buttonRemover = new JButton("Remover");

	private final FormadorDataPanel dataPanel;

	/**
	 * One "Nome" column; each row's getID is used to fetch the full formador record from the
	 * provider, not read from the row itself.
	 */
	private final VectorTableModel<ColumnizedIDObject> formadoresModel = new VectorTableModel<ColumnizedIDObject>(
			new String[] { "Nome" });
	private final EvoTable<ColumnizedIDObject> formadoresTable = new EvoTable<ColumnizedIDObject>(formadoresModel, true,
			true);
	private final VectorTableModel<ColumnizedIDObject> modelCursos = new VectorTableModel<ColumnizedIDObject>(
			new String[] { "Cursos" });
	private final EvoTable<ColumnizedIDObject> tableCursos = new EvoTable<ColumnizedIDObject>(modelCursos, true, true);

	private CursosDataProvider cursosProvider;

	private SearchDialog search;

	/**
	 * dataPanel must exist before placeComponents adds it. The constructor never calls load, so
	 * the formadores table stays empty until refresh or another action fills it.
	 */
	public FormadoresPanel() throws Exception {
		super();

		dataPanel = new FormadorDataPanel();

		cursosProvider = CursosDataProvider.getProvider();

		setupLayout();
		startupComponents();
		placeComponents();
		setupListeners();
	}

	private void setupLayout() {
		// Negative sizes are TableLayout constants: -1 fills the space left and -3 takes the
		// minimum size. So the last column and the third row take any extra room.
		double[] cols = new double[] { -3, -3, -3, -1 };
		double[] rows = new double[] { -3, -3, -1, -3 };

		TableLayout layout = new TableLayout(cols, rows);

		setLayout(layout);
	}

	private void startupComponents() {
		// Nothing is selected at startup; the table listener enables these buttons once a row is
		// chosen.
		buttonAlterar.setEnabled(false);
		buttonRemover.setEnabled(false);
	}

	/**
	 * Runs on every selection change, including with a null formador when the selection is
	 * cleared.
	 */
	private void setFormador(CurFormadoresData formador) {
		tableCursos.setValues(cursosProvider.getAllCursosColumnizedForFormador(formador));
	}

	private void placeComponents() {
		add(labelTodos, new TableLayoutConstraints(0, 0, 2, 0));
		add(labelSeleccionado, new TableLayoutConstraints(3, 0));

		// Spanning rows 1 to 2 puts the list beside both the data panel and the courses table in
		// column 3.
		add(formadoresTable, new TableLayoutConstraints(0, 1, 2, 2));
		add(dataPanel, new TableLayoutConstraints(3, 1));
		add(tableCursos, new TableLayoutConstraints(3, 2));

		add(buttonNovo, new TableLayoutConstraints(0, 3));
		add(buttonAlterar, new TableLayoutConstraints(1, 3));
		add(buttonRemover, new TableLayoutConstraints(2, 3));
	}

	private void setupListeners() {
		buttonNovo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				adicionar();
			}
		});

		buttonAlterar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				alterar();
			}
		});

		buttonRemover.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Failures while looking up or deleting are only logged; no message reaches the
				// user here.
				try {
					removerFormador();
				} catch (Exception ex) {
					ErrorLogger.logException(ex);
				}
			}
		});

		formadoresTable.addEvoTableListener(new EvoTableAdapter<ColumnizedIDObject>() {
			// A null selection clears the data panel, passes null on to setFormador and disables
			// both buttons. Otherwise the record is reloaded by ID before it is shown.
			public void singleSelectionChanged(ColumnizedIDObject selected) {
				try {
					CurFormadoresData formador = null;
					boolean isSelected = false;

					if (selected != null) {
						formador = cursosProvider.getFormadorByID(selected.getID());
						isSelected = true;
					}

					dataPanel.fill(formador);
					setFormador(formador);
					buttonAlterar.setEnabled(isSelected);
					buttonRemover.setEnabled(isSelected);

				} catch (Exception ex) {
					ErrorLogger.logException(ex);
				}
			}
		});
	}

	private void adicionar() {
		// The wait cursor is reset after the try/catch, so it comes back after errors as well.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// The search dialog is built once and kept in the field; later clicks reuse it by
			// making it visible again.
			if (search == null) {
				SearchExecuter searcher = PessoasProviderFactory.getProvider().getFormadoresSearcher();

				Integer[] cols = new Integer[] { new Integer(80), new Integer(70), null, new Integer(100),
						new Integer(80), new Integer(100), };

				// Six preset widths are used only when the searcher reports six columns. Any other
				// count gets an all-null array of that length, for example four nulls for four
				// columns.
				if (searcher.getColumnNames().length != cols.length) {
					cols = new Integer[searcher.getColumnNames().length];
				}

				search = new SearchDialog(searcher, cols, true, null, false);
			} else {
				search.setVisible(true);
			}

			PessoaInterface pessoa = null;

			// With getIsNew the person comes from PessoaDialog and is saved before its documents
			// are attached. Otherwise the chosen ID is loaded, and a null ID leaves pessoa null.
			if (search.getIsNew()) {
				PessoaDialog dialog = new PessoaDialog(null);
				pessoa = dialog.getPessoa();

				if (pessoa != null) {
					pessoa.save();
					pessoa.setDocumentosIdentificacao(dialog.saveDocumentos());
				}
			} else {
				Integer id = (Integer) search.getSelected();

				if (id != null) {
					pessoa = PessoasProviderFactory.getProvider().loadPessoa(id);
				}
			}

			// The new formador gets only the pessoa id before it is saved.
			if (pessoa != null) {
				CurFormadoresData formador = new CurFormadoresData();
				formador.setDados_pessoas_id(pessoa.getId());
				formador.save();
			}

			// The event and the reload happen whether or not a formador was created.
			firePropertyChange("FORMADOR_CREATED", false, true);

			load();
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Ocorreu um erro.", true);
		}

		setCursor(Cursor.getDefaultCursor());
	}

	private void alterar() {
		try {
			// The dialog starts from the values currently in dataPanel; when saving them failed,
			// nothing is opened. A null result saves nothing.
			CurFormadoresData atual = dataPanel.save();
			if (atual == null) return;
			FormadorDialog dialog = new FormadorDialog(atual);
			CurFormadoresData formador = dialog.getFormador();

			if (formador != null) {

				formador.save();

				dataPanel.fill(formador);
			}

		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private void removerFormador() throws Exception {
		CurFormadoresData formador = getSelectedFormador();

		// No selection does nothing. A formador linked to courses gets only a warning. Any other
		// formador is deleted, but only after the user confirms a prompt that shows its name, and
		// the list is then reloaded.
		if (formador != null && !cursosProvider.canRemoveFormador(formador.getId())) {
			JOptionPane.showMessageDialog(this, "Não é possível remover um formador associado a cursos.", "Remover", JOptionPane.WARNING_MESSAGE);
		} else if (formador != null && confirmar(
				"Tem a certeza que deseja remover o formador seleccionado?\n\"" + cursosProvider.getNomeFormador(formador) + "\"")) {
			formador.delete();

			load();
		}
	}

	private boolean confirmar(String str) {
		// Only OK gives true; Cancel or closing the prompt gives false.
		int returned = JOptionPane.showConfirmDialog(this, str, "Confirmar", JOptionPane.OK_CANCEL_OPTION);

		return (returned == JOptionPane.OK_OPTION);
	}

	/**
	 * Returns null when no row is selected. Otherwise it fetches a fresh record for the row's ID.
	 */
	private CurFormadoresData getSelectedFormador() throws Exception {
		CurFormadoresData result = null;
		ColumnizedIDObject idObject = (ColumnizedIDObject) formadoresTable.getSelectedRow();

		if (idObject != null) {
			result = cursosProvider.getFormadorByID(idObject.getID());
		}

		return result;
	}

	private void load() {
		// Replaces every row with the provider's current list of formadores.
		formadoresTable.setValues(cursosProvider.getAllFormadoresColumnized());
	}

	public void refresh() {
		load();
	}

}
