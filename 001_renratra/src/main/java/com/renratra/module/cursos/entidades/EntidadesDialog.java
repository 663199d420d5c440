/*
 * A modal dialog that lists entidades and lets the user pick one, which getEntidade then returns
 * as a CurHospitaisData record. If CustomEntidadesProviderFactory returns a provider, the list
 * comes from it and a pick is resolved through loadEntidade and updateEntidade. Otherwise the list
 * is the hospitais from CursosDataProvider, a pick is looked up with getHospitalByID, and the
 * Criar button is offered. The constructor builds and loads everything, then shows the dialog and
 * returns only once it is hidden. Typing in the search field narrows the list, and OK stays
 * disabled until a row is selected.
 */
package com.renratra.module.cursos.entidades;

import com.renratra.genericpeople.CustomEntidadesProviderFactory;
import com.renratra.genericpeople.CustomEntidadesProviderInterface;
import com.renratra.genericpeople.EntidadeInterface;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurHospitaisData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EntidadesDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JButton buttonCriar = new JButton("Criar");
	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");
	private final JTextField textSearch = new JTextField();
	
	private final VectorTableModel<IDObject> entidadesModel = new VectorTableModel<IDObject>(new String[] { "Nome" });
	private final JTable entidadesTable = new JTable(entidadesModel);
	private final JScrollPane entidadesScroll = new JScrollPane(entidadesTable);
	
	/**
	 * Holds the full, unfiltered list. The table model may show only a filtered subset, so row
	 * indexes refer to the model, not to this list.
	 */
	private List<IDObject> entidades = new ArrayList<IDObject>();
	/**
	 * Stays null unless OK or Criar produces a record. Cancel resets it to null.
	 */
	private CurHospitaisData entidadeEscolhida = null;
	
	/**
	 * Fetched once per dialog. Null selects the CursosDataProvider fallback for loading, resolving
	 * and creating entidades.
	 */
	private CustomEntidadesProviderInterface entidadesProvider = CustomEntidadesProviderFactory.getProvider();
	
	public EntidadesDialog() {
		setupLayout();
		setupComponents();
		placeComponents();
		load();
		setupListeners();
		
		pack();
		setLocationRelativeTo(null);
		setModal(true);
		// Because setModal(true) comes first, this call blocks until exit hides the dialog. Every
		// earlier setup step must therefore run before it.
		setVisible(true);
	}

	private void setupLayout() {
		// -1 is TableLayout.FILL and -3 is TableLayout.MINIMUM. The third column takes all spare
		// width, so Cancelar sits at the right edge while OK and Criar stay on the left.
		double[] cols = { 
				-3,-3,-1,-3
		};
		double[] rows = { 
				-3,-1,-3
		};
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
	}

	private void placeComponents() {
		add(textSearch,  new TableLayoutConstraints(0, 0, 3, 0));
		add(entidadesScroll,  new TableLayoutConstraints(0, 1, 3, 1));
		
		add(buttonOK,  new TableLayoutConstraints(0, 2));
		
		// Criar appears only in fallback mode, because new entidades are created through
		// CursosDataProvider.
		if (entidadesProvider==null) add(buttonCriar,  new TableLayoutConstraints(1, 2));
		
		add(buttonCancelar,  new TableLayoutConstraints(3, 2));
	}

	private void setupComponents() {
		setTitle("Escolher Entidade");
		entidadesScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		entidadesScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		entidadesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		buttonOK.setEnabled(false);
	}

	private void load() {
		entidadesModel.clearAll();
		if (entidadesProvider!=null) {
			try {
				entidades = entidadesProvider.getEntidades();
			} catch (Exception e) {
				// On failure entidades keeps its previous value, which is the empty list on first
				// load.
				ErrorLogger.logException(e);
			}
		} else {
			entidades = CursosDataProvider.getProvider().getAllHospitaisIDObjects();
		}
		
		// Replacing a null result with an empty list means the model and getFilteredEntidades
		// never receive null.
		if (entidades==null) {
			entidades = new ArrayList<IDObject>();
		}
		entidadesModel.setValues(entidades);
	}
	
	private void setupListeners() {
		buttonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});

		buttonCriar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				criar();
			}
		});
		
		buttonCancelar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
		
		// A caret event fires on every edit and also on plain cursor moves, so the filter reruns
		// each time with a wait cursor shown around it.
		textSearch.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				filter();
				setCursor(Cursor.getDefaultCursor());
			}
		});
		
		entidadesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate selection events are skipped. OK is enabled only once the selection
				// has settled on a row.
				if (!e.getValueIsAdjusting()) {
					int selectedRow = entidadesTable.getSelectedRow();
					buttonOK.setEnabled(selectedRow>-1);
				}
			}
		});
	}
	
	private void filter() {
		String input = textSearch.getText().trim();
		// An empty or all-blank search restores the full list.
		if (input.equals("")) {
			entidadesModel.setValues(entidades);
		} else {
			entidadesModel.setValues(getFilteredEntidades(input));
		}
	}

	/**
	 * Keeps an entidade only when every space-separated filter word is a case-insensitive prefix
	 * of some word in its toString(). For example, "HOSP CEN" keeps "Hospital Central" but not
	 * "Hospital Norte". The input is already trimmed, but two inner spaces produce an empty token,
	 * and since startsWith("") is true, that token matches every entidade.
	 */
	private List<IDObject> getFilteredEntidades(String filter) {
		List<IDObject> result = new ArrayList<IDObject>();
		
		if (filter==null || entidades==null) return result;
		
		String[] FILTER = filter.toUpperCase().split(" ");
		if (FILTER==null || FILTER.length==0) return result;
		
		for (IDObject entidade:entidades) {
			String entidadeFullName = entidade.toString();
			if (entidadeFullName==null) continue;
			String[] hospitaisNames = entidadeFullName.toUpperCase().split(" ");
			if (hospitaisNames==null || hospitaisNames.length==0) continue;
			
			int matches = 0;
			
			for (String filterWord:FILTER) {
				boolean match = false;
				for (String hospitalName:hospitaisNames) {
					if (hospitalName!=null && hospitalName.startsWith(filterWord)) {
						match = true;
						break;
					}
				}
				matches += match ? 1 : 0;
			}
			
			// matches counts the filter words that found a prefix, so equality with FILTER.length
			// means every word matched.
			if (matches==FILTER.length) result.add(entidade);
		}
		
		return result;
	}

	private void ok() {
		entidadeEscolhida = getSelectedHospital();
		exit();
	}

	private void criar() {
		String nome = JOptionPane.showInputDialog("Insira o nome da nova entidade");
		// A cancelled or blank name leaves the dialog open with no choice made.
		if (nome == null || nome.trim().length() <= 0) {
			entidadeEscolhida = null;
		} else {
			entidadeEscolhida = CursosDataProvider.getProvider().createEntidade(nome);
			exit();
		}
	}
	
	
	private void cancelAndExit() {
		entidadeEscolhida = null;
		exit();
	}
	
	/**
	 * Maps the selected table row to a record. In provider mode it loads the full entidade and
	 * returns what updateEntidade gives back; any exception is logged and yields null. ok closes
	 * the dialog either way.
	 */
	private CurHospitaisData getSelectedHospital() {
		CurHospitaisData result = null;
		
		int row = entidadesTable.getSelectedRow();
		if (row>-1) {
			if (entidadesProvider!=null) {
				try {
					IDObject selectedObject = entidadesModel.getRowAt(row);
					EntidadeInterface entidadeI = entidadesProvider.loadEntidade(selectedObject.getID());
					result = CursosDataProvider.getProvider().updateEntidade(entidadeI);
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			} else {
				result = CursosDataProvider.getProvider().getHospitalByID(entidadesModel.getRowAt(row).getID());
			}
		}
		
		return result;
	}
	
	/**
	 * Only hides the dialog, which unblocks the constructor. Disposing it is left to the caller
	 * after getEntidade has been read.
	 */
	private void exit() {
		setVisible(false);
	}
	
	public CurHospitaisData getEntidade() {
		return entidadeEscolhida;
	}

}
