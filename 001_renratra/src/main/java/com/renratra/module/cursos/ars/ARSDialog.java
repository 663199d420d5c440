/*
 * A modal picker that lists every ARS entry from CursosDataProvider in a one-column table below a
 * search field. Each caret event in the field refilters the cached list. OK is enabled only while
 * a row is selected, and it loads the full CurArsData for that row's id. Cancel clears the result.
 * Both buttons only hide the dialog, so the caller reads getARS afterwards and disposes of it.
 */
package com.renratra.module.cursos.ars;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurArsData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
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

public class ARSDialog 
	extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");
	private final JTextField textSearch = new JTextField();

	private final VectorTableModel<IDObject> arsModel = new VectorTableModel<IDObject>(
			new String[] {
					"Nome"
			});
	
	private final JTable arsTable = new JTable(arsModel);
	private final JScrollPane arsScroll = new JScrollPane(arsTable);
	
	/**
	 * The full list from load(): filtering always starts from it, not from the table, so widening
	 * the search brings rows back without asking the provider again.
	 */
	private List<IDObject> arsVector = new ArrayList<IDObject>();
	
	private CurArsData ars = null;
	
	public ARSDialog() {
		
		setupLayout();
		setupComponents();
		placeComponents();

		load();
		
		setupListeners();
		
		pack();
		setLocationRelativeTo(null);
		// Modality applies when the dialog is shown, so setVisible(true) blocks the caller until
		// exit() hides it.
		setModal(true);

	}
	
	private void setupLayout() {
		
		double[] cols = new double[] {
			-3,-3,-1,-3
		};
		
		double[] rows = new double[] {
			-3,-1,-3
		};
		
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		layout.setVGap(5);
		
		setLayout(layout);
		
	}
	
	private void placeComponents() {
		
		// The search field and the table span all four columns, while OK takes the first column
		// and Cancel the last.
		add(textSearch, new TableLayoutConstraints(0,0,3,0));
		add(arsScroll, new TableLayoutConstraints(0,1,3,1));
		
		add(buttonOK, new TableLayoutConstraints(0,2));
		add(buttonCancelar, new TableLayoutConstraints(3,2));
		
	}

	private void setupComponents() {
		
		setTitle("Escolher ARS");
		
		arsScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		arsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		arsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		buttonOK.setEnabled(false);
		
	}

	private void load() {
		arsModel.clearAll();
		arsVector = CursosDataProvider.getProvider().getAllARSIDObjects();
		arsModel.setValues(arsVector);
	}

	private void setupListeners() {
		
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

		// Caret events also fire when the caret only moves, so the filter can run again on
		// unchanged text.
		textSearch.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				filter();
				setCursor(Cursor.getDefaultCursor());
			}
		});
		
		arsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, and getSelectedRow gives -1 when
				// nothing is selected, which keeps OK disabled.
				if (!e.getValueIsAdjusting()) {
					int selectedRow = arsTable.getSelectedRow();
					if (selectedRow > -1) {
						buttonOK.setEnabled(true);
					} else {
						buttonOK.setEnabled(false);
					}
				}
			}
		});
		
	}
	
	private void filter() {
		
		String input = textSearch.getText().trim();
		
		// Input that is blank after trimming restores the full list.
		if (input.equals("")) {
			//Mostrar todos
			arsModel.setValues(arsVector);
		} else {
			arsModel.setValues(getFilteredARS(input));
		}
		
	}
	
	// Keeps the entries where every filter word is a prefix of some word of the name
	private List<IDObject> getFilteredARS(String filter) {
		
		List<IDObject> result = new ArrayList<IDObject>();
		
		if (filter != null) {
			if (arsVector != null) {
				// Both sides are upper-cased, so matching ignores case. Because the input is
				// trimmed first, a double space can only add an empty word in the middle, and an
				// empty word is a prefix of everything. For example, "al v" against "Alto Vale"
				// gives AL matching ALTO and V matching VALE, 2 of 2, so the entry is kept, while
				// "al x" reaches only 1 and the entry is dropped.
				String[] FILTER = filter.toUpperCase().split(" ");
				if (FILTER != null && FILTER.length > 0) {
					for (IDObject arsIdo : arsVector) {
						
						String arsFullName = arsIdo.toString();
						
						if (arsFullName != null) {
							String[] arsNames = arsFullName.toUpperCase().split(" ");
							if (arsNames != null && arsNames.length > 0) {
								
								int matches = 0;
								
								for (String filterWord : FILTER) {
									boolean match = false;
									for (String arsName : arsNames) {
										if (arsName != null) {
											if (arsName.startsWith(filterWord)) {
												match = true;
												break;
											}
										}
									}
									// A single name word may satisfy several filter words, so "a
									// al" also keeps "Alto Vale".
									matches += match ? 1 : 0;
								}
								
								if (matches == FILTER.length) {
									result.add(arsIdo);
								}
								
							}
						}
						
					}
				}
			}
		}
		
		return result;
		
	}
	
	private void ok() {
		
		try {
			// On a load failure the error is shown, ars keeps its earlier value and the dialog
			// still closes.
			this.ars = getSelectedARS();
		} catch (Exception ex) {
			DialogException.showException(ex);
		}
		
		exit();
	
	}
	
	private void cancelAndExit() {
		ars = null;
		exit();
	}

	/**
	 * No row sorter is set on the table, so the selected view row indexes the model directly; with
	 * no selection this returns null.
	 */
	private CurArsData getSelectedARS() throws Exception {
		
		CurArsData result = null;
		
		int row = arsTable.getSelectedRow();
		if (row > -1) {
			result = CursosDataProvider.getProvider().getARSByID(
					((IDObject)arsModel.getRowAt(row)).getID());
		}
		
		return result;
		
	}

	/**
	 * The dialog is only hidden, which leaves the result readable until the caller disposes of it.
	 */
	private void exit() {
		setVisible(false);
	}
	
	public CurArsData getARS() {
		return this.ars;
	}
	
}
