/*
 * Wraps a sortable, filterable table of ColumnizedObject rows in a panel whose header holds a
 * search field and a row of action buttons. Rows live in a VectorTableModel, and view positions
 * are turned into model positions through the current row sorter. Lookups by value search the
 * model and convert the hit back to a view position. Typing in the search field installs a
 * RowFilter on the sorter; the field shows an italic placeholder while it is empty and unfocused.
 * Clicks, selection changes and row-count changes go to every registered EvoTableListener,
 * including an internal one that opens the context menu built from the added actions.
 */
package com.renratra.swing.table;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * ROW_CLASS must be a ColumnizedObject so the tooltip code can read a cell with getValue(col).
 */
public class EvoTable<ROW_CLASS extends ColumnizedObject> extends EvoPanel {
	
	/**
	 * Set once in the static block below and used by setDefaultText to tell the placeholder apart
	 * from typed text.
	 */
	private static final Color ACTIVE_TEXT_COLOR;
	private static final Color INACTIVE_TEXT_COLOR;
	
	/**
	 * Shared by all added actions; when an action reports a change, its current table listener is
	 * added to the listener list through addEvoTableListener.
	 */
	private final EvoTableActionChangedListener<ROW_CLASS> actionChangedListener = new EvoTableActionChangedListener<ROW_CLASS>() {
		@Override
		public void actionChanged(EvoTableAction<ROW_CLASS> action) {
			EvoTableListener<ROW_CLASS> l = action.getTableListener();
			if (l != null) {
				addEvoTableListener(l);
			}
		}
	};
	
	private static final long serialVersionUID = 1L;
	private final JScrollPane scrollPane = new JScrollPane();
	/**
	 * Holds the rows in model order; positions in the JTable are view positions and must go
	 * through sorter before indexing this model.
	 */
	private final VectorTableModel<ROW_CLASS> model;
	private final ExtendedBaseTable table;
	
	private final JTextField searchText = new JTextField();
	
	private final EvoPanel searchPanel = new EvoPanel(new BorderLayout(5,5));
	private final EvoPanel actionsPanel = new EvoPanel(new FlowLayout(FlowLayout.LEFT,5,5));
	/**
	 * Gets a BorderLayout in setupLayout and holds searchPanel and actionsPanel in positions
	 * picked by setShowFilter and setShowActions.
	 */
	private final EvoPanel headerPanel = new EvoPanel();
	
	private final List<EvoTableAction<ROW_CLASS>> actions = new LinkedList<EvoTableAction<ROW_CLASS>>();
	
	/**
	 * Every fire method walks this list in insertion order, so listeners added earlier are called
	 * first.
	 */
	private final List<EvoTableListener<ROW_CLASS>> listenersSelectionChanged = new LinkedList<EvoTableListener<ROW_CLASS>>();
	/**
	 * Not final because setSorter can replace it; each view/model conversion and the search filter
	 * use whichever sorter is current.
	 */
	private TableRowSorter<VectorTableModel<ROW_CLASS>> sorter;
	/**
	 * Model indexes selected at the end of the last finished selection event; null until the first
	 * one, which makes that first event report both kinds of change.
	 */
	private int[] lastSelectionIndexes = null;
	/**
	 * Placeholder shown in the search field; filterTable ignores a search text equal to it, so
	 * showing the placeholder never filters rows.
	 */
	private String defaultSearchText = "Pesquisar...";
	/**
	 * Built on first use by getQuickMenu unless setQuickMenu supplied one.
	 */
	private JPopupMenu quickMenu = null;
	/**
	 * Gates the internal right-click handler; while false, right clicks still reach listeners but
	 * no popup is shown.
	 */
	private boolean showQuickMenu = false;
	
	/**
	 * Both flags choose header positions and decide whether the header height is counted when the
	 * popup is placed.
	 */
	private boolean showActions = false;
	private boolean showFilter = false;
	
	// Take the look-and-feel foreground colours of an enabled and a disabled text field
	static {
		// A throwaway field gives the look-and-feel colours; disabling it and making it
		// non-editable yields the greyed colour for the placeholder.
		JTextField field = new JTextField();
		ACTIVE_TEXT_COLOR = field.getForeground();
		field.setEnabled(false);
		field.setEditable(false);
		INACTIVE_TEXT_COLOR = field.getForeground();
	}
	
	public EvoTable(String... columns) {
		this(new VectorTableModel<ROW_CLASS>(columns), null, true, true);
	}
	public EvoTable(
			VectorTableModel<ROW_CLASS> model
			) {
		this(model, null, true, true);
	}
	
	public EvoTable(
			VectorTableModel<ROW_CLASS> model, 
			boolean singleSelection,
			boolean showFilter
			) {
		this(model, null, singleSelection, showFilter);
	}
	
	/**
	 * The main constructor; the other three pass no listener, and those without flags use single
	 * selection with the search field shown.
	 */
	public EvoTable(
			VectorTableModel<ROW_CLASS> model, 
			EvoTableListener<ROW_CLASS> listener,
			boolean singleSelection,
			boolean showFilter
			) {
		// Safe before model is assigned because the listener list is a field initializer; a null
		// listener is skipped.
		this.addEvoTableListener(listener);
		this.model = model;
		this.table = new ExtendedBaseTable(this.model);
		this.scrollPane.setViewportView(this.table);
		this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		this.table.getTableHeader().setReorderingAllowed(false);
		
		// Created before setupListeners because the selection, mouse and filter code all convert
		// indexes through sorter.
		this.sorter = new EvoTableRowSorter<>(this.model);
		this.table.setRowSorter(this.sorter);
		
		// setupLayout must run before setShowFilter below, since that call adds searchPanel with
		// BorderLayout constraints that only take effect once headerPanel has its BorderLayout.
		this.setupComponents();
		this.setupLayout();
		this.setupListeners();
		
		// Filter first, then actions: setShowActions(false) only removes actionsPanel, so the
		// search panel stays in CENTER.
		this.setShowFilter(showFilter);
		this.setShowActions(false);
		
		this.setSingleSelection(singleSelection);
	}
	
	/**
	 * Single mode lets listeners treat getSelectedRow as the whole selection; multiple mode allows
	 * separate ranges.
	 */
	public void setSingleSelection(boolean singleSelection) {
		this.table.getSelectionModel().setSelectionMode(singleSelection ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	public void setColumns(String... columns) {
		this.model.setColumnNames(columns);
	}
	
	/**
	 * A null title removes the border entirely instead of showing an empty titled border.
	 */
	public void setBorder(String text) {
		if (text == null) {
			super.setBorder(null);
		} else {
			super.setBorder(BorderFactory.createTitledBorder(text));
		}
	}
	
	/**
	 * Keeps text, font style and colour in step: placeholder is italic and greyed, typed text is
	 * plain and in the enabled colour. Changing the text also fires the document listener, so
	 * filterTable runs.
	 */
	private void setDefaultText(boolean setDefault) {
		this.searchText.setText(setDefault ? this.defaultSearchText : "");
		this.searchText.setFont(this.searchText.getFont().deriveFont(setDefault ? Font.ITALIC : Font.PLAIN));
		this.searchText.setForeground(setDefault ? INACTIVE_TEXT_COLOR : ACTIVE_TEXT_COLOR);
	}
	
	/**
	 * A null placeholder is stored as an empty string; the field is reset to the placeholder even
	 * if the user had typed a search.
	 */
	public void setDefaultSearchText(String defaultSearchText, String searchTooltip) {
		this.defaultSearchText = defaultSearchText == null ? "" : defaultSearchText;
		this.setDefaultText(true);
		this.searchText.setToolTipText(searchTooltip);
	}
	
	/**
	 * The JTable passes view coordinates; getRowAt maps the row through the sorter before asking
	 * the retriever. A null retriever or a missing row yields a null tooltip.
	 */
	public void setTooltipRetriever(final EvoTableTooltipRetriever<ROW_CLASS> retriever) {
		this.table.setTooltipRetriever(new TableTooltipRetriever() {
			
			@Override
			public String getTooltipAt(int row, int col) {
				String result = null;
				if (retriever != null) {
					ROW_CLASS rowValue = getRowAt(row);
					if (rowValue != null) {
						result = retriever.getTooltipFor(rowValue, rowValue.getValue(col), col);
					}
				}
				return result;
			}
		});
	}
	
	/**
	 * synchronized guards the list against concurrent add and remove; the fire methods iterate it
	 * without that lock.
	 */
	public synchronized void addEvoTableListener(EvoTableListener<ROW_CLASS> listener) {
		if (listener != null) {
			this.listenersSelectionChanged.add(listener);
		}
	}
	
	public synchronized void removeEvoTableListener(EvoTableListener<ROW_CLASS> listener) {
		if (listener != null) {
			this.listenersSelectionChanged.remove(listener);
		}
	}

	private void setupComponents() {
		this.setDefaultText(true);
	}
	
	/**
	 * actionsPanel is always removed first so a repeated call never adds it twice; with the filter
	 * shown it goes above the search panel (NORTH), otherwise to the line end.
	 */
	public void setShowActions(boolean showActions) {
		this.showActions = showActions;
		this.headerPanel.remove(this.actionsPanel);
		if (showActions) {
			this.headerPanel.add(this.actionsPanel, this.showFilter ? BorderLayout.NORTH : BorderLayout.LINE_END);
		}
	}
	
	/**
	 * With actions already shown the search panel sits in SOUTH under them; otherwise it fills
	 * CENTER.
	 */
	public void setShowFilter(boolean showFilter) {
		this.showFilter = showFilter;
		if (showFilter) {
			this.headerPanel.add(this.searchPanel, this.showActions ? BorderLayout.SOUTH : BorderLayout.CENTER);
		} else {
			this.headerPanel.remove(this.searchPanel);
		}
	}
	
	public void addAction(AbstractAction action, EvoIcon icon, String name, String tooltip) {
		this.addAction(action, icon, EvoIcon.EvoIconSize.SMALL, name, tooltip);
	}
	
	/**
	 * Sets icon, tooltip and label on the Swing action itself before wrapping it, so both the
	 * button and any menu item built from it show them.
	 */
	public void addAction(AbstractAction action, EvoIcon icon, EvoIcon.EvoIconSize size, String name, String tooltip) {
		action.putValue(Action.LARGE_ICON_KEY, icon == null ? null : icon.getIcon(size));
		action.putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
		action.putValue(AbstractAction.NAME, name);
		this.addAction(action);
	}
	
	public void addAction(Action action) {
		this.addAction(new EvoTableAction<ROW_CLASS>(action));
	}
	
	/**
	 * Registers the change listener and the action's table listener before rebuilding the button
	 * row, so clicks and selections reach that listener from the start.
	 */
	public void addAction(EvoTableAction<ROW_CLASS> action) {
		if (action != null) {
			action.registerChangeListener(this.actionChangedListener);
			EvoTableListener<ROW_CLASS> l = action.getTableListener();
			if (l != null) {
				this.addEvoTableListener(l);
			}
			this.actions.add(action);
			redoActionsLayout();
		}
	}
	
	public void removeAction(EvoTableAction<ROW_CLASS> action) {
		if (action != null) {
			action.removeChangeListener(this.actionChangedListener);
			EvoTableListener<ROW_CLASS> l = action.getTableListener();
			if (l != null) {
				this.removeEvoTableListener(l);
			}
			this.actions.remove(action);
			redoActionsLayout();
		}
	}
	
	/**
	 * Rebuilds the whole button row from actions in insertion order, skipping actions not flagged
	 * for the panel.
	 */
	private void redoActionsLayout() {
		this.actionsPanel.removeAll();
		for (EvoTableAction<ROW_CLASS> action : this.actions) {
			if (action.isInActionsPanel()) {
				this.actionsPanel.add(new JButton(action.getAction()));
			}
		}
	}
	
	private void setupLayout() {
		// The search field sits at the bottom of its own panel.
		this.searchPanel.add(this.searchText, BorderLayout.PAGE_END);
		
		this.setLayout(new BorderLayout());
		this.headerPanel.setLayout(new BorderLayout(0,0));
		this.add(this.headerPanel, BorderLayout.NORTH);
		this.add(this.scrollPane, BorderLayout.CENTER);
	}
	
	
	
	private void setupListeners() {
		// focusLost restores the placeholder only when the trimmed text is blank; focusGained
		// clears it only when the text equals the placeholder, then selects whatever text remains
		// so typing replaces it.
		this.searchText.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				if (searchText.getText().trim().isEmpty()) {
					EvoTable.this.setDefaultText(true);
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
				if (defaultSearchText.equals(searchText.getText().trim())) {
					EvoTable.this.setDefaultText(false);
					searchText.setText("");
				}
				searchText.selectAll();
			}
		});
		
		// Every insert, removal or attribute change refilters at once, including changes made by
		// setDefaultText.
		this.searchText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				filterTable();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				filterTable();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				filterTable();
			}
		});
		
		this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events during a drag are skipped, so listeners hear once per finished
				// gesture.
				if (!e.getValueIsAdjusting()) {
					try {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						boolean changed = false;
						boolean singleChanged = false;
						// Model indexes in view selection order, compared with the previous
						// event's indexes to set the two flags.
						int[] currentSelectionIndexes = getSelectedRowsIndexes();
						if (lastSelectionIndexes == null) {
							lastSelectionIndexes = currentSelectionIndexes;
							singleChanged = true;
							changed = true;
						} else {
							singleChanged = singleSelectionChanged(lastSelectionIndexes, currentSelectionIndexes); 
							changed = selectionChanged(lastSelectionIndexes, currentSelectionIndexes);
						}
						fireSelectionChanged(singleChanged, changed);
					} catch (Exception ex) {
						ErrorLogger.logException(ex);
					} finally {
						setCursor(Cursor.getDefaultCursor());
						lastSelectionIndexes = getSelectedRowsIndexes();
					}
				}
			}
		});
		
		// Two or more left clicks count as a double click, so the second click of a pair does not
		// also fire a single click.
		getTable().addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2 && MouseEvent.BUTTON1 == e.getButton()) {
					int selectedRowIndex = getTable().getSelectedRow();
					// Double and right clicks fire only when the pointer is on the first selected
					// row, so a click on an unselected row reports nothing.
					if (getTable().rowAtPoint(e.getPoint()) == selectedRowIndex) {
						ROW_CLASS row = getSelectedRow();
						if (row != null) {
							fireDoubleClick(row);
						}
					}
					
				} else if (MouseEvent.BUTTON3 == e.getButton()) {
					int selectedRowIndex = getTable().getSelectedRow();
					if (getTable().rowAtPoint(e.getPoint()) == selectedRowIndex) {
						ROW_CLASS row = getSelectedRow();
						if (row != null) {
							fireRightClick(e.getPoint(), row);
						}
					}
					
				} else if (MouseEvent.BUTTON1 == e.getButton()) {
					int selectedRowIndex = getTable().getSelectedRow();
					if (selectedRowIndex > -1) {
						ROW_CLASS row = getRowAt(selectedRowIndex);
						if (row != null) {
							fireSingleClick(row);
						}
					}
					
				}
			}
		});
		
		
		// Registered after any constructor listener, so it runs after that listener for each right
		// click.
		this.addEvoTableListener(new EvoTableAdapter<ROW_CLASS>() {
			
			@Override
			public void rightClicked(Point where, ROW_CLASS selected) {
				if (where != null && showQuickMenu) {
					JPopupMenu menu = getQuickMenu();
					if (menu != null) {
						// The header is counted only when something in it is shown. Example: mouse
						// y in scrollPane 40, row height 16, header 30 gives a popup y of 86.
						int headerPanelHeight = ((showActions || showFilter) && headerPanel != null ? headerPanel.getHeight() : 0);
						int rowHeight = table.getRowHeight();
						Point scrollPoint = scrollPane.getMousePosition();
						scrollPoint = scrollPoint == null ? new Point(0,0) : scrollPoint;
						int popupY = (scrollPoint.y + rowHeight + headerPanelHeight);
						menu.show(EvoTable.this, where.x, popupY);
					}
				}
			}
		});
		
	}
	
	public void setQuickMenu(JPopupMenu quickMenu) {
		this.quickMenu = quickMenu;
	}
	
	/**
	 * The default menu is built once and cached, so only actions flagged for the context menu and
	 * added before the first call appear in it.
	 */
	public JPopupMenu getQuickMenu() {
		if (this.quickMenu == null) {
			this.quickMenu = createDefaultQuickMenu();
		}
		return this.quickMenu;
	}
	
	private JPopupMenu createDefaultQuickMenu() {
		JPopupMenu result = new JPopupMenu();
		
		for (EvoTableAction<ROW_CLASS> action : this.actions) {
			if (action.isInContextMenu()) {
				JMenuItem item = new JMenuItem(action.getAction());
				result.add(item);
			}
		}
		
		return result;
	}
	
	public void clearSelection() {
		this.table.clearSelection();
	}
	
	public void setSelectedRow(ROW_CLASS row) {
		List<ROW_CLASS> rows = new LinkedList<>();
		
		if (row != null) {
			rows.add(row);
		}
		
		this.setSelectedRows(rows);
	}
	
	/**
	 * Each row is mapped to its view index through indexOf; null or empty input clears the
	 * selection.
	 */
	public void setSelectedRows(List<ROW_CLASS> rows) {
		if (rows != null && !rows.isEmpty()) {
			int[] indexes = new int[rows.size()];
			for (int i=0;i<indexes.length;i++) {
				indexes[i] = this.indexOf(rows.get(i));
			}
			this.table.setSelectedRows(indexes);
		} else {
			this.table.clearSelection();
		}
	}
	
	/**
	 * Takes a view index, as the JTable reports it, and returns the model row behind it.
	 */
	public ROW_CLASS getRowAt(int row) {
		return this.model.getRowAt(this.sorter.convertRowIndexToModel(row));
	}
	
	public boolean hasSelection() {
		return this.table.getSelectedRow() > -1;
	}
	
	/**
	 * getSelectedRowsIndexes already returns model indexes, so the model is read directly without
	 * another conversion.
	 */
	public List<ROW_CLASS> getSelectedRows() {
		List<ROW_CLASS> result = new LinkedList<ROW_CLASS>();
		
		for (int rowIndex : this.getSelectedRowsIndexes()) {
			result.add(this.model.getRowAt(rowIndex));
		}
		
		return result;
	}
	
	/**
	 * Returns the selected row with the lowest view index, or null when nothing is selected.
	 */
	public ROW_CLASS getSelectedRow() {
		List<ROW_CLASS> rows = this.getSelectedRows();
		return rows.isEmpty() ? null : rows.get(0);
	}
	
	/**
	 * Fires an update for the whole range between the lowest and highest selected model index.
	 * Example: [2,5] refreshes rows 2 through 5, including unselected ones.
	 */
	public void selectedRowsChanged() {
		int[] indexes = this.getSelectedRowsIndexes();
		if (indexes != null && indexes.length > 0) {
			int firstRow = indexes[0];
			int lastRow = indexes[0];
			for (int i : indexes) {
				firstRow = Math.min(firstRow, i);
				lastRow = Math.max(lastRow, i);
			}
			this.getModel().fireTableRowsUpdated(firstRow, lastRow);
		}
	}
	
	/**
	 * indexOf yields a view index, which is converted back to the model index that
	 * fireTableRowsUpdated expects.
	 */
	public void rowChanged(ROW_CLASS row) {
		int index = this.indexOf(row);
		if (index > -1) {
			int modelIndex = this.sorter.convertRowIndexToModel(index);
			getModel().fireTableRowsUpdated(modelIndex, modelIndex);
		}
	}
	
	/**
	 * Linear search over the model using equals; the first match is returned as a view index
	 * obtained from the sorter.
	 */
	private int indexOf(final ROW_CLASS row) {
		int result = -1;
		if (row != null) {
			for (int i=0;i<this.model.getRowCount();i++) {
				if (row.equals(this.model.getRowAt(i))) {
					result = this.sorter.convertRowIndexToView(i);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the table's own instance found by equals, which may be a different object from the
	 * argument.
	 */
	public ROW_CLASS containsRow(final ROW_CLASS row) {
		int index = this.indexOf(row);
		return index >= 0 ?  this.getRowAt(index) : null;
	}
	
	/**
	 * Compares only the first selected index. Example: last [2,5], current [2,7] gives false; last
	 * [], current [3] gives true.
	 */
	private boolean singleSelectionChanged(int[] lastSelectionIndexes, int[] currentSelectionIndexes) {
		boolean result = false;
		lastSelectionIndexes = lastSelectionIndexes == null ? new int[0] : lastSelectionIndexes;
		currentSelectionIndexes = currentSelectionIndexes == null ? new int[0] : currentSelectionIndexes;
		
		if (lastSelectionIndexes.length == 0) {
			result = currentSelectionIndexes.length > 0;
		} else if (currentSelectionIndexes.length == 0) {
			result = lastSelectionIndexes.length > 0;
		} else {
			result = lastSelectionIndexes[0] != currentSelectionIndexes[0];
		}
		
		return result;
	}
	
	/**
	 * True when the lengths differ or any index differs at the same position. Example: [2,5]
	 * against [2,7] gives true, [2,5] against [2,5] gives false.
	 */
	private boolean selectionChanged(int[] lastSelectionIndexes, int[] currentSelectionIndexes) {
		boolean result = lastSelectionIndexes.length != currentSelectionIndexes.length;
		for (int i=0; !result && i<lastSelectionIndexes.length; i++) {
			result = lastSelectionIndexes[i] != currentSelectionIndexes[i];
		}
		return result;
	}
	
	@Deprecated
	public int getSelectedRowIndex() {
		int selected[] = getSelectedRowsIndexes();
		return selected.length > 0 ? selected[0] : -1;
	}
	
	@Deprecated
	public int[] getSelectedRowsIndexes() {
		int[] selected = getTable().getSelectedRows();
		int[] result = new int[selected.length];
		for (int i=0;i<selected.length;i++) {
			result[i] = this.sorter.convertRowIndexToModel(selected[i]);
		}
		return result;
	}
	
	@Deprecated
	public VectorTableModel<ROW_CLASS> getModel() {
		return this.model;
	}
	
	@Deprecated
	public BaseTable getTable() {
		return this.table;
	}
	
	private void filterTable() {
		String text = this.searchText.getText().trim();
		// The filter is left unchanged while the placeholder is showing; blank text removes the
		// filter.
		if (text.isEmpty() || !defaultSearchText.equals(text)) {
			if (text.isEmpty()) {
				this.sorter.setRowFilter(null);
			} else {
				RowFilter<VectorTableModel<ROW_CLASS>, Integer> filter = new RowFilter<VectorTableModel<ROW_CLASS>, Integer>() {
					
					@Override
					public boolean include(
							javax.swing.RowFilter.Entry<? extends VectorTableModel<ROW_CLASS>, ? extends Integer> entry) {
						// A row stays visible when any one column's string value, passed through
						// StringPlainer.convertString, contains the converted search text.
						int cols = entry.getValueCount();
						for (int i=0;i<cols;i++) {
							if (StringPlainer.convertString(entry.getStringValue(i)).contains(StringPlainer.convertString(text))) {
								return true;
							}
						}
						return false;
					}
				};
				this.sorter.setRowFilter(filter);
			}
		}
	}
	
	/**
	 * A null list becomes an empty one; sizeChanged fires only when the row count differs, so
	 * replacing 5 rows with 5 others stays silent.
	 */
	public void setValues(List<ROW_CLASS> list) {
		int oldSize = this.getModel().getRowCount();
		this.getModel().setValues(list == null ? new LinkedList<ROW_CLASS>() : list);
		int newSize = this.getModel().getRowCount();
		if (oldSize != newSize) {
			this.fireSizeChanged(newSize);
		}
	}
	
	public void setShowContextMenu(boolean showQuickMenu) {
		this.showQuickMenu = showQuickMenu;
	}
	
	private void fireRightClick(Point where, ROW_CLASS row) {
		for (EvoTableListener<ROW_CLASS> listener : this.listenersSelectionChanged) {
			listener.rightClicked(where, row);
		}
	}
	
	private void fireDoubleClick(ROW_CLASS row) {
		for (EvoTableListener<ROW_CLASS> listener : this.listenersSelectionChanged) {
			listener.doubleClicked(row);
		}
	}
	
	private void fireSingleClick(ROW_CLASS row) {
		for (EvoTableListener<ROW_CLASS> listener : this.listenersSelectionChanged) {
			listener.singleClicked(row);
		}
	}
	
	private void fireSizeChanged(int newSize) {
		for (EvoTableListener<ROW_CLASS> listener : this.listenersSelectionChanged) {
			listener.sizeChanged(newSize);
		}
	}
	
	/**
	 * Each listener receives the single-row call before the list call; both are recomputed for
	 * each listener from the current selection.
	 */
	private void fireSelectionChanged(boolean singleChanged, boolean changed) {
		for (EvoTableListener<ROW_CLASS> listener : this.listenersSelectionChanged) {
			if (singleChanged) {
				listener.singleSelectionChanged(this.getSelectedRow());
			}
			if (changed) {
				listener.selectionChanged(this.getSelectedRows());
			}
		}
	}
	
	/**
	 * The position is clamped to the model range. Example: with 3 rows, pos 7 becomes 3 and pos -2
	 * becomes 0. sizeChanged always fires.
	 */
	public void addRowAt(ROW_CLASS row, int pos) {
		pos = pos < 0 ? 0 : (pos > this.model.getRowCount() ? this.model.getRowCount() : pos);
		this.model.insertRowAt(row, pos);
		this.fireSizeChanged(this.model.getRowCount());
	}
	
	public void addRow(ROW_CLASS row) {
		this.addRowAt(row, this.model.getRowCount());
	}
	
	public List<ROW_CLASS> getValues() {
		return this.getModel().getValues();
	}
	
	/**
	 * Finds the row by equals in the model list, so the index is a model index and needs no sorter
	 * conversion.
	 */
	public void removeRow(ROW_CLASS element) {
		if (element != null) {
			int idx = this.getModel().getValues().indexOf(element);
			if (idx >= 0) {
				this.getModel().removeRowAt(idx);
				this.fireSizeChanged(this.getModel().getRowCount());
			}
		}
	}
	
	/**
	 * Selection is cleared before the rows, then listeners get the new count.
	 */
	public void clearTable() {
		this.getTable().clearSelection();
		this.getModel().clearAll();
		this.fireSizeChanged(this.getModel().getRowCount());
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.table.setEnabled(enabled);
		this.searchText.setEnabled(enabled);
	}
	
	public void fixColumnWidth(int column, int width) {
		this.getTable().fixColumnWidth(column, width);
	}
	
	public void setTableCellRenderer(TableCellRenderer renderer) {
		this.getTable().setTableCellRenderer(renderer);
	}
	
	public void setColumnPreferredWidth(int column, int width) {
		this.table.getColumnModel().getColumn(column).setPreferredWidth(width);
	}
	
	public void setColumnRenderer(int column, TableCellRenderer renderer) {
		this.getTable().setColumnRenderer(column, renderer);
	}
	
	public void setColumnCellRenderer(String columnName, TableCellRenderer renderer) {
		this.getTable().getColumn(columnName).setCellRenderer(renderer);
	}
	
	public void setColumnEditor(int col, TableCellEditor editor) {
		this.getTable().getColumnModel().getColumn(col).setCellEditor(editor);
	}
	
	public TableCellRenderer getDefaultRenderer(Class<?> c) {
		return this.getTable().getDefaultRenderer(c);
	}
	
	public TableCellEditor getDefaultEditor(Class<?> c) {
		return this.getTable().getDefaultEditor(c);
	}
	
	/**
	 * A null sorter is ignored and the current one kept.
	 */
	public void setSorter(TableRowSorter<VectorTableModel<ROW_CLASS>> sorter) {
		if (sorter != null) {
			this.sorter = sorter;
			this.getTable().setRowSorter(sorter);
		}
	}
	
	/**
	 * Removes then reinserts the row, firing sizeChanged twice. Example: [A,B,C,D] moving B to 2
	 * removes it to give [A,C,D] and inserts it at 2, giving [A,C,B,D].
	 */
	private void moveRow(ROW_CLASS row, int index) {
		this.removeRow(row);
		this.addRowAt(row, index);
	}
	
	/**
	 * The target is the model index minus one; at model index 0 it becomes -1 and addRowAt clamps
	 * it to 0, so the row stays first. The returned value is the view index from before the move,
	 * minus one, with no clamping.
	 */
	public int moveRowUp(ROW_CLASS selectedRow) {
		int index = this.indexOf(selectedRow);
		if (index > -1) {
			this.moveRow(selectedRow, this.sorter.convertRowIndexToModel(index)-1);
			this.setSelectedRow(selectedRow);
		}
		return (index > -1 ? index-1 : index);
	}
	
	/**
	 * Past the last row addRowAt clamps the target to the end, so the row does not move, yet the
	 * returned value is still the old view index plus one.
	 */
	public int moveRowDown(ROW_CLASS selectedRow) {
		int index = this.indexOf(selectedRow);
		if (index > -1) {
			this.moveRow(selectedRow, this.sorter.convertRowIndexToModel(index)+1);
			this.setSelectedRow(selectedRow);
		}
		return (index > -1 ? index+1 : index);
	}
	
	public String[] getColumnNames() {
		return this.model.getColumnNames();
	}
	
	public void export(EvoTableExporter.EXPORT export) {
		this.export(export, false);
	}
	
	/**
	 * The landscape flag is used only for PDF; a null kind or any other value does nothing.
	 */
	public void export(EvoTableExporter.EXPORT export, boolean landscape) {
		if (export != null) {
			switch(export) {
				case PDF:
					this.exportToPDF(landscape);
					break;
				case XLS:
					this.exportToXLS();
					break;
				default:
					break;
			}
		}
	}
	
	public void exportToXLS() {
		EvoTableExporter.getInstance().exportToXLS(this);
	}
	
	public void exportToPDF() {
		this.exportToPDF(false);
	}
	
	public void exportToPDF(boolean landscape) {
		EvoTableExporter.getInstance().exportToPDF(this, landscape);
	}
	
	@Override
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		// If this runs while the superclass constructor is still working, these final fields are
		// still null, so only the panel itself is changed then.
		if (this.table != null && this.scrollPane != null) {
			this.table.setOpaque(opaque);
			this.scrollPane.setOpaque(opaque);
			this.scrollPane.getViewport().setOpaque(opaque);
		}
	}
	
	public int getSelectColumn() {
		return this.table.getSelectedColumn();
	}
	
	@Override
	public synchronized void addKeyListener(KeyListener l) {
		this.table.addKeyListener(l);
	}
	
}
