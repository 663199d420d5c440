/*
 * Shows search results in a sortable single-selection table on the left, with an editing component
 * in the center. Selecting a row reads the value in column 0 of that row, passes it to the
 * controller's fill and then asks the editor manager to select. The list is reloaded by searching
 * with an empty string at construction, on clear, and when action 2 or 4 of the editor manager's
 * action set fires. fill and save are passed straight to the controller.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.Virtual2DTableModel;
import com.renratra.utils.tables.models.SortableModel;
import com.renratra.utils.ui.search.SearchExecuter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that lists search results in a table beside an editing panel.
 */
public class ListedPanel extends JPanel implements ControllableComponent<Object> {

    private static final long serialVersionUID = 1L;

    private final Virtual2DTableModel model;
    private final SortableModel sortableModel;
    private final BaseTable table;
    private final JScrollPane scroll;
    private final ControllableComponent<Object> panelController;
    private final JComponent panel;
    private final EditorManagerInterface editorManager;
    private final SearchExecuter searcher;

    private Integer selected = null;

    public ListedPanel(ControllableComponent<Object> panelController, JComponent panel, EditorManagerInterface editorManager, SearchExecuter searcher) {
	// translator
	int[] translator = new int[searcher.getColumnNames().length];
	// For n column names this gives {1, ..., n}, for example {1, 2, 3} for three names; value
	// column 0, which selectionChanged reads, is not in it.
	for (int i = 0; i < translator.length; i++) {
	    translator[i] = i + 1;
	}
	// model & table
	model = new Virtual2DTableModel(searcher.getColumnNames(), translator, null);
	this.panel = panel;
	this.panelController = panelController;
	this.editorManager = editorManager;
	this.searcher = searcher;
	sortableModel = new SortableModel(model);
	table = new BaseTable(sortableModel);
	sortableModel.addMouseListenerToHeaderInTable(table);
	scroll = new JScrollPane(table);
	// All fields are assigned first because setupComponents uses scroll and panel; refresh runs
	// last so the table is filled on construction.
	setupComponents();
	setupListeners();
	refresh();
    }

    private void setupComponents() {
	BorderLayout layout = new BorderLayout(5, 5);
	setLayout(layout);
	scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	add(scroll, BorderLayout.WEST);
	add(panel, BorderLayout.CENTER);

	table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void setupListeners() {
	table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

	    @Override
	    public void valueChanged(ListSelectionEvent e) {
		// Acts only once the selection has settled, not on each intermediate event while dragging.
		if (!e.getValueIsAdjusting()) {
		    selectionChanged();
		}
	    }
	});

	ActionListener refreshListener = new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		refresh();
	    }
	};

	// The same listener is registered for action 2 and action 4, so the list reloads after either.
	editorManager.getActionSet().addActionListener(refreshListener, 2, 1);
	editorManager.getActionSet().addActionListener(refreshListener, 4, 1);

    }

    @Override
    public void setEnabled(boolean enable) {
	table.setEnabled(!enable);
	if (panel != null) {
	    panelController.setEnabled(enable);
	}
    }

    @Override
    public void clear() {
	if (panel != null) {
	    panelController.clear();
	}
	refresh();
    }

    @Override
    public void fill(Object value) {
	panelController.fill(value);
    }

    @Override
    public Object save() {
	return panelController.save();
    }

    private void selectionChanged() {
	int sel = table.getSelectedRow();
	if (sel > -1) {
	    try {
		// The view row goes through sortableModel first, because sorting reorders rows; a value in
		// column 0 that is not an Integer throws ClassCastException, which is logged below.
		selected = (Integer) model.getValues().get(sortableModel.translateRow(sel), 0);
		panelController.fill(selected);
		if (selected != null) {
		    // invokeLater runs select after the current selection event has been handled.
		    SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
			    editorManager.select(true);
			}
		    });
		}
	    } catch (Exception ex) {
		ErrorLogger.logException(ex);
	    }
	} else {
	    selected = null;
	}
    }

    private void refresh() {
	try {
	    // On failure the error is logged and the table keeps its previous values.
	    model.setValues(searcher.search(""));
	    sortableModel.fireTableDataChanged();
	} catch (Exception ex) {
	    ErrorLogger.logException(ex);
	}
    }
}
