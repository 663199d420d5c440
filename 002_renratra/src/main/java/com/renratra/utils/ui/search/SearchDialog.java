/*
 * Runs a modal-style pick-one search: the user's text goes to a SearchExecuter, the returned
 * Virtual2DArray is shown in a sortable table, and the value in column 0 of the chosen data row
 * becomes the result. The constructor wires model, sort model and table, then builds the window
 * and listeners, and can preload one row or search at once. Typing starts a delayed auto search,
 * while Enter or the search button searches at once. After the dialog closes, callers read
 * getSelected, isOkAction and getIsNew. setVisible(true) resets all three, so they describe only
 * the last showing.
 */
package com.renratra.utils.ui.search;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.Virtual2DTableModel;
import com.renratra.utils.tables.models.SortableModel;
import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class SearchDialog extends CustomJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The check is "longer than", so trimmed text needs at least 4 characters: "abc" never auto
	 * searches, "abcd" does.
	 */
	private static final int MIN_AUTO_SEARCH_CHARS = 3;
    /**
     * Edits made during this wait do not start another search; the search that runs at its end
     * reads the text as it is then.
     */
    private static final int AUTO_SEARCH_COOLDOWN_MS = 500;
    
	private final BaseTable table;

    private final Virtual2DTableModel model;
    private final SortableModel sortModel;
    private final JTextField texto = new JTextField();
    private final JButton okButton = new JButton("OK", EvoSwingIcon.ok.getIcon(EvoIcon.EvoIconSize.SMALL));
    private final JButton cancelButton = new JButton("Cancelar", EvoSwingIcon.cancel.getIcon(EvoIcon.EvoIconSize.SMALL));
    private final JButton searchButton = new JButton("Pesquisar", EvoSwingIcon.search.getIcon(EvoIcon.EvoIconSize.SMALL));
    private JButton newButton = null;
    private JButton detailsButton = null;
    private final SearchExecuter searchExecuter;
    private boolean enableNew;
    /**
     * Besides the setAutoSearch switch, autoSearch() keeps this false while a delayed search is
     * pending, which blocks new timers.
     */
    private boolean autoSearch = true;
    private boolean searchOnVisible = false;
    private boolean isNew = false;
    /**
     * Holds the rows last shown. Selected view rows are mapped through sortModel before indexing
     * it, and column 0 of a row is the value handed back.
     */
    private Virtual2DArray data = null;
    private Object selected = null;
    private final Integer[] widths;
    private boolean okAction = false;

    @Deprecated
	public SearchDialog(SearchExecuter executer) {
		this(executer, (Integer[]) null);
	}

	@Deprecated
	public SearchDialog(final SearchExecuter executer, final Integer[] widths) {
		this(executer, widths, false, null, false);
	}
	
	/**
	 * Unlike the other constructors, this one also calls setVisible(true) once it is built.
	 */
	@Deprecated
    public SearchDialog(final SearchExecuter executer, final Integer[] widths, boolean enableNew, Object[] obj, boolean search) {
        this(executer, widths, enableNew, obj, search, (Window)null);
        setVisible(true);
    }
	
	public SearchDialog(final SearchExecuter executer, final Integer[] widths, boolean enableNew, Object[] obj, boolean search, Component caller) {
        this(executer, widths, enableNew, obj, search, EvoPanel.findParentWindow(caller));
    }
    
    public SearchDialog(final SearchExecuter executer, final Integer[] widths, boolean enableNew, Object[] obj, boolean search, Window caller) {
        super(caller, true);
        this.widths = widths;
        // For n column names this builds {1, 2, ..., n}, for example {1, 2, 3} for three names, so
        // table column i is tied to data column i + 1. Data column 0 is read directly by
        // acceptResult and showDetails.
        final int translator[] = new int[executer.getColumnNames().length];
        for (int i = 0; i < executer.getColumnNames().length; i++) {
            translator[i] = i + 1;
        }
        this.model = new Virtual2DTableModel(executer.getColumnNames(), translator, null);
        this.sortModel = new SortableModel(this.model);
        this.table = new BaseTable(this.sortModel);
        // Header clicks reorder the view, which is why every selected row goes through
        // translateRow before data is read.
        this.sortModel.addMouseListenerToHeaderInTable(table);
        this.searchExecuter = executer;
        this.enableNew = enableNew;
        setTitle(executer.getSearchTitle());
        // This must run before the preload below, because it registers the selection listener that
        // enables OK when row 0 gets selected.
        initWindow(caller);
        // A given obj becomes the single visible row and is preselected, so OK is usable at once
        // and accepting returns obj[0].
        if (obj != null) {
            data = new Object2DArray(new Object[][] {obj});
            model.setValues(data);
            table.setRowSelectionInterval(0, 0);
        }
        // Also sets searchOnVisible, so each later setVisible(true) searches again, this time with
        // the emptied text field.
        if (search) {
            searchOnVisible = search;
            search();
        }
        // Escape anywhere in the window acts as Cancel and clears the selection.
        this.getRootPane().registerKeyboardAction(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
                cancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        fixWidths();
    }
	
	public void setAutoSearch(boolean autoSearch) {
		this.autoSearch = autoSearch;
	}


	public void setSearchOnVisible(boolean searchOnVisible) {
		this.searchOnVisible = searchOnVisible;
	}

    /**
     * Text field and search button go on top, the table in the centre, and the buttons at the
     * bottom. detailsButton and newButton exist only when hasDetails() or enableNew is true and
     * stay null otherwise.
     */
    private void initWindow(Window caller) {
        this.setSize(700, 500);
        setResizable(true);
        if (caller != null) {
			setLocationRelativeTo(caller);
		} else {
			center();
		}
        JPanel panelTexto = new JPanel();
        panelTexto.setLayout(new BorderLayout());
        table.setRowSelectionAllowed(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroller = new JScrollPane();
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroller.setViewportView(table);
        JPanel panelOk = new JPanel();
        panelOk.setLayout(new FlowLayout());
        // OK stays off until a table row is selected or search() enables it.
        okButton.setEnabled(false);
        panelOk.add(okButton);
        panelOk.add(cancelButton);
        if (this.searchExecuter.hasDetails()) {
            detailsButton = new JButton("Ver dados");
            detailsButton.setEnabled(false);
            panelOk.add(detailsButton);
        }
        if (enableNew) {
            newButton = new JButton("Criar", EvoSwingIcon.add.getIcon(EvoIcon.EvoIconSize.SMALL));
            newButton.setEnabled(true);
            panelOk.add(newButton);
        }
        panelTexto.add(texto, BorderLayout.CENTER);
        panelTexto.add(searchButton, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelTexto, BorderLayout.NORTH);
        getContentPane().add(panelOk, BorderLayout.SOUTH);
        getContentPane().add(scroller, BorderLayout.CENTER);
        searchButton.setMnemonic('p');
        okButton.setMnemonic('o');
        cancelButton.setMnemonic('c');
        setupListeners();
    }

    private void setupListeners() {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate drag events are skipped. Relies on detailsButton having been
				// created because hasDetails() also returned true in initWindow.
				if (!e.getValueIsAdjusting()) {
                    boolean hasRow = table.getSelectedRow() != -1;
                    okButton.setEnabled(hasRow);
                    if (searchExecuter.hasDetails()) {
                        detailsButton.setEnabled(hasRow);
                    }
                }
			}
        });
        table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a left double click on an actual cell accepts. Clicks below the last row
				// give -1 and are ignored.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2
                        && table.columnAtPoint(e.getPoint()) != -1 && table.rowAtPoint(e.getPoint()) != -1) {
                    acceptResult();
                }
			}
        });
        texto.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				search();
			}
        });

        texto.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				autoSearch();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				autoSearch();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				autoSearch();
			}});
        searchButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				search();
			}
        });
        okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				acceptResult();
			}
        });
        cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
        });
        // These null checks match the conditional creation in initWindow.
        if (detailsButton != null) {
            detailsButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					showDetails();
                }
            });
        }
        if (enableNew) {
            newButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					criar();
                }
            });
        }
    }

    public Object getSelected() {
        return selected;
    }

    public boolean getIsNew() {
        return isNew;
    }

    /**
     * Clears any earlier choice, so a cancelled dialog always reports null.
     */
    private void cancel() {
        selected = null;
        close();
    }

    private void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Closes even when no row is selected, and then selected stays null and okAction false. For
     * example, sorted view row 0 may map to data row 3, which returns data.get(3, 0).
     */
    private void acceptResult() {
        int index = table.getSelectedRow();
        if (index != -1) {
            selected = data.get(this.sortModel.translateRow(index), 0);
            okAction = true;
        }
        close();
    }

    /**
     * Reached only through detailsButton, which is enabled only while a row is selected. Errors
     * from the executer are shown and the dialog stays open.
     */
    private void showDetails() {
        Object obj = data.get(this.sortModel.translateRow(table.getSelectedRow()), 0);
        try {
        	this.searchExecuter.showDetails(this, obj);
        } catch (Exception ex) {
        	DialogException.showException(ex);
        }
    }

    /**
     * Closes with no selection. The caller tells this outcome apart through getIsNew().
     */
    private void criar() {
        this.isNew = true;
        close();
    }

    private void search() {
        try {
            // The text is trimmed and converted by StringPlainer, and spaces then become '%'. Two
            // words typed with one space between them reach the executer joined by '%'.
            data = this.searchExecuter.search(StringPlainer.convertString(texto.getText().trim()).replace(' ', '%'));
            // A null result keeps the previous rows and button state.
            if (data != null) {
                model.setValues(data);
                // When columnLength() is 1, the first row is preselected and OK enabled; otherwise
                // OK waits for the user to pick a row.
                if (data.columnLength() == 1) {
                    table.setSelectedRows(new int[] {0});
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        } catch (Exception ex) {
        	DialogException.showException(ex);
        } finally {
            // Runs in finally, so focus returns to the text field even after a failed search.
            texto.requestFocusInWindow();
        }
    }

    /**
     * Index i sets table column i. A null array or null entry keeps that column's default width.
     */
    private void fixWidths() {
        if (this.widths != null) {
            for (int i = 0; i < widths.length; i++) {
				if (widths[i] != null) {
					table.fixColumnWidth(i, widths[i]);
				}
			}
        }
    }

    @Override
    public void setVisible(boolean state) {
    	// Clearing the text fires document events and so autoSearch(), but empty text fails the
    	// length check, so only the searchOnVisible branch searches here.
    	if (state) {
			isNew = false;
			selected = null;
			okAction = false;
			texto.setText("");
			if (searchOnVisible) {
				search();
			}
		} else {
			// A reused dialog shows again empty, as it did the first time, so no row of an
			// earlier search, such as a person already added, can be chosen again.
			model.clear();
		}
        super.setVisible(state);
    }

    /**
     * The first edit starts a thread that sleeps 500 ms and then hands off to the event thread,
     * where Swing state may be touched. Edits during the wait are dropped because the flag is
     * false. For example, typing "mari" quickly yields one search for "mari"; typing "ma" yields
     * none.
     */
    private void autoSearch() {
        if (autoSearch) {
            autoSearch = false;
            new Thread() {

				@Override
				public void run() {
					try {
                        Thread.sleep(AUTO_SEARCH_COOLDOWN_MS);
                    } catch (InterruptedException ex) {
                    }
                    SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							String trim = texto.getText().trim();
		                    if (trim.length() > MIN_AUTO_SEARCH_CHARS) {
		                        search();
		                    }
		                    // Re-arms auto search only after the pending check has run, whether or
		                    // not it searched.
		                    autoSearch = true;
						}
                    	
                    });
                }
            }.start();
        }
    }

	public boolean isOkAction() {
		return okAction;
	}

	public BaseTable getTable() {
		return table;
	}

    public void setColumnRenderer(int idx, TableCellRenderer renderer) {
        table.setColumnRenderer(idx, renderer);
    }
}
