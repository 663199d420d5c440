/*
 * A modal picker that lists every sub-region IDObject from CursosDataProvider, sorted by its text.
 * Typing in the search field narrows the list to names matching every typed word prefix. The
 * constructor builds, fills and wires the dialog, then blocks until OK or Cancel hides it. On OK
 * the selected row's ID is resolved to an entity through the provider, and callers read it with
 * getSubRegiao. After reading it, the caller disposes of the dialog.
 */
package com.renratra.module.cursos.subregiao;

import com.renratra.genericpeople.EntidadeInterface;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SubRegiaoDialog extends JDialog{
private static final long serialVersionUID = 1L;

	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");
	
	private final JTextField textSearch = new JTextField();
	
	private final VectorTableModel<IDObject> subRegiaoModel = new VectorTableModel<IDObject>(new String[]{"Nome"});
	private final JTable subRegiaoTable = new JTable(subRegiaoModel);
	private final JScrollPane subRegiaoScroll = new JScrollPane(subRegiaoTable);

	private List<IDObject> subRegiaoVector = new ArrayList<IDObject>();
	
	private EntidadeInterface subRegiao = null;
	
	/**
	 * The components are filled before the listeners are attached, and setModal comes before
	 * setVisible. That order makes setVisible block until exit() hides the dialog, and only then
	 * does the constructor return.
	 */
	public SubRegiaoDialog(){
		super();
		setupLayout();
		setupComponents();
		placeComponents();
		load();
		setupListeners();
		pack();
		setLocationRelativeTo(null);
		setModal(true);
		setVisible(true);
	}


	private void setupLayout(){
		// OK sits in column 0 and Cancel in column 3, with the FILL column 2 pushing them apart.
		// The search field and the table span columns 0 to 3.
		double[] cols = new double[]{TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM};
		double[] rows = new double[]{TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM};
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
	}
	
	private void placeComponents(){
		add(textSearch,new TableLayoutConstraints(0,0,3,0));
		add(subRegiaoScroll, new TableLayoutConstraints(0,1,3,1));
		add(buttonOK,new TableLayoutConstraints(0,2));
		add(buttonCancelar,new TableLayoutConstraints(3,2));
	}
	
	private void setupComponents(){
		setTitle("Escolher Sub-Região");
		subRegiaoScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		subRegiaoScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		subRegiaoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		buttonOK.setEnabled(false);

	}
	
	private void load(){
		subRegiaoModel.clearAll();
		subRegiaoVector = CursosDataProvider.getProvider().getAllSubRegiaoIDObjects();
		// The comparator compares o2 to o1, so the order is descending by toString. For example,
		// "Norte" is listed before "Centro".
		Collections.sort(subRegiaoVector, new Comparator<IDObject>(){
			public int compare(IDObject o1, IDObject o2) {
				return o2.toString().compareTo(o1.toString());
			}
		});
		// subRegiaoVector keeps the full sorted list, so filter() can restore it or narrow it
		// without reloading from the provider.
		subRegiaoModel.setValues(subRegiaoVector);
	}
	
	private void setupListeners(){
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		buttonCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelAndExit();
			}
		});
		// The caret listener fires on every caret move, including each typed character, and each
		// time it re-filters the full list.
		textSearch.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				filter();
				setCursor (Cursor.getDefaultCursor());
			}
		});
		subRegiaoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate adjusting events are skipped, and OK is enabled only while a row is
				// selected.
				if (!e.getValueIsAdjusting()) {
					int selectedRow = subRegiaoTable.getSelectedRow();
					if (selectedRow > -1){
						buttonOK.setEnabled(true);
					}else{
						buttonOK.setEnabled(false);
					}
				}
			}
		});
	}

	private void filter(){
		String input = textSearch.getText().trim();
		// Blank or all-space input restores the full list.
		if (input.equals("")){
			subRegiaoModel.setValues(subRegiaoVector);
		}else{
			subRegiaoModel.setValues(getFilteredSubRegiao(input));
		}
	}
	
	private List<IDObject> getFilteredSubRegiao(String filter){
		List<IDObject> result = new ArrayList<IDObject>();
		if (filter != null && subRegiaoVector != null){
			// Matching is case-insensitive because both the filter and the names are upper-cased.
			// Splitting on single spaces turns a double space into an empty token, which matches
			// any name, since every string starts with "".
			String[] FILTER = filter.toUpperCase().split(" ");
			if (FILTER != null && FILTER.length > 0){
				for (IDObject subRegiao:subRegiaoVector){
					String subRegiaoFullName = subRegiao.toString();
					if (subRegiaoFullName != null){
						String[] subRegiaoNames = subRegiaoFullName.toUpperCase().split(" ");
						if (subRegiaoNames != null && subRegiaoNames.length > 0){
							int matches = 0;
							// Each filter word must be a prefix of some word in the name, in any
							// order. For example, "SUL BA" matches "BAIXO SUL" but not "BAIXO
							// NORTE".
							for (String filterWord:FILTER){
								boolean match = false;
								for (String subRegiaoName:subRegiaoNames){
									if (subRegiaoName != null && subRegiaoName.startsWith(filterWord)){
										match = true;
										break;
									}
								}
								matches += match ? 1 : 0;
							}
							// matches counts the filter words that found a prefix match, so
							// equality means every word matched.
							if (matches == FILTER.length){
								result.add(subRegiao);
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	
	private void ok(){
		// The selection is read before the dialog is hidden, so the entity is known when the
		// blocked constructor returns.
		subRegiao = getSelectedSubRegiao();
		exit();
	}
	
	private void cancelAndExit(){
		subRegiao = null;
		exit();
	}
	
	private EntidadeInterface getSelectedSubRegiao(){
		EntidadeInterface result = null;
		int row = subRegiaoTable.getSelectedRow();
		if (row > -1){
			// No row sorter is installed, so the view row is used directly as an index into the
			// currently shown, possibly filtered, model rows. The entity is then fetched by ID.
			result = CursosDataProvider.getProvider().getSubRegiaoByID(subRegiaoModel.getRowAt(row).getID());
		}
		return result;
	}
	
	private void exit(){
		// The dialog is only hidden, not disposed, so the caller can still read getSubRegiao after
		// the constructor returns.
		setVisible(false);
	}
	
	public EntidadeInterface getSubRegiao(){
		return subRegiao;
	}

}
