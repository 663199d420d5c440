/*
 * Builds a Swing panel that shows a hierarchy as a row of single-column tables laid out left to
 * right, one per level, with an optional filter field and search button above them. Selecting a
 * row asks the data provider for that element's children and loads them into the next level,
 * clearing or removing the levels further right. Left and right arrow keys move focus between
 * levels. Every provider call passes the key last given to setFilterKey, which is null until that
 * method runs. Selection events from any level are re-sent to registered listeners with this panel
 * as their source.
 */
package com.renratra.utils.ui.search.hierarchical;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * A hierarchical search panel. Allows selecting elements in a hierarchical data source,
 * one table per level.
 */
public class HierarchicalSearchPanel<
        KeyClass,
        ValueClass extends HierarchicalElementInterface>
        extends JPanel
        implements
            ListSelectionListener,
            KeyListener,
            DocumentListener,
            ActionListener
{

    private static final long serialVersionUID = 1L;

    /**
     * Parallel per-level lists: index n in each list, and child n of mainPanel, belong to level n.
     * createEmptyLevel adds to all of them and updateList removes from all of them, so they must
     * always stay the same length.
     */
    protected final List<BaseTable> TABLES = new ArrayList<>();
    protected final List<VectorTableModel> MODELS = new ArrayList<>();
    protected final List<JScrollPane> SCROLLS = new ArrayList<>();
    protected final HierarchicalDataProviderInterface<KeyClass, ValueClass> DATA_PROVIDER;
    /**
     * May stay null, in which case setupRenderingForLevel leaves the tables' own rendering
     * untouched.
     */
    protected HierarchicalCellRendererProviderInterface<KeyClass> RENDERER_PROVIDER;
    protected List<ListSelectionListener> listSelectionListeners = new ArrayList<>();
    protected final boolean HAS_FILTER;

    protected final JPanel mainPanel = new JPanel();
    /**
     * Only scrolls sideways because levels are added horizontally; each level's own scroll pane
     * handles vertical scrolling.
     */
    protected final JScrollPane mainScroll =
                new JScrollPane(
                        mainPanel,
                        JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    protected JTextField filterText;
    protected JButton searchButton;

    protected KeyClass key;
    /**
     * autoSearch compares with a strict greater-than, so the trimmed text needs at least four
     * characters.
     */
    private static final int MIN_AUTO_SEARCH_CHARS = 3;

    /**
     * Set when a delayed search is scheduled and cleared once that search has run, so further
     * edits during the cooldown schedule no extra searches.
     */
    private boolean autoSearching = false;

    private JPanel searchPanel;

    private static final int AUTO_SEARCH_COOLDOWN_MS = 500;

    /**
     * Procura hierarquica
     * @param dataProvider
     * Os dados
     * @param hasFilter
     * Mostra o campo de filtro e o botão de procura
     */
    public HierarchicalSearchPanel(
            HierarchicalDataProviderInterface<KeyClass, ValueClass> dataProvider,
            boolean hasFilter) {

        this.DATA_PROVIDER = dataProvider;
        this.HAS_FILTER = hasFilter;

        // No level tables exist yet; the first one is created when setFilterKey or a search loads
        // level 0.
        setupComponents();

    }

    private void setupComponents() {

        mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        filterText = new JTextField();
        // Fixes the width at 200 while keeping the field's default height.
        filterText.setPreferredSize(new Dimension(200, filterText.getPreferredSize().height));
        searchButton = new JButton("procurar");
        searchPanel = new JPanel(new BorderLayout());

        // One column fills the width; the first row holds the search panel at its natural height
        // and the second row gives all remaining height to the level scroller.
        this.setLayout(new MigLayout("fill, wrap", "[fill, grow]", "[][fill, grow]"));
        this.add(searchPanel, "growx 100, wrap");
        this.add(mainScroll, "growy 100, growx 100");

        // Without a filter the field is still created but never shown or listened to, so clear()
        // can still reset its text.
        if(HAS_FILTER) {
            searchPanel.add(filterText, BorderLayout.CENTER);
            searchPanel.add(searchButton, BorderLayout.EAST);

            // Pressing Enter in the field and clicking the button both reach actionPerformed,
            // which searches at once; typing goes through the delayed autoSearch.
            filterText.addActionListener(this);
            filterText.getDocument().addDocumentListener(this);
            searchButton.addActionListener(this);
        }

    }

    public HierarchicalElementInterface[] getSelected() {

        List<HierarchicalElementInterface> selected = new ArrayList<>();

        // Walks levels from the root and stops at the first level with no selected row, so the
        // result is the selected path from the root downwards. If levels 0 and 1 are selected but
        // level 2 is not, two elements are returned. If level 0 has no selection, the array is
        // empty even when deeper levels have one.
        for(int n = 0;
            n < TABLES.size() && TABLES.get(n).getSelectedRow() != -1;
            n++) {

            ValueClass selectedElement =
                        (ValueClass) MODELS.get(n).getRowAt(TABLES.get(n).getSelectedRow());
            selected.add(selectedElement);

        }

        return selected.toArray(new HierarchicalElementInterface[selected.size()]);

    }

    public void setRendererProvider(
            HierarchicalCellRendererProviderInterface<KeyClass> rendererProvider) {

        this.RENDERER_PROVIDER = rendererProvider;
        // Reapplies rendering to existing levels; levels created later pick up the provider in
        // createEmptyLevel.
        for(int n = 0; n < TABLES.size(); n++) {
            setupRenderingForLevel(n);
        }

    }

    /**
     * Specifies the key of the objects to filter and retrieve values
     * @param completeHierarchy
     * If true will try an hierarchical pick from the data provider for the key.
     * It might not be possible or make sense for some data providers.
     * If true and nothing is selected will default to setFilterKey(key, false)
     */
    public void setFilterKey(KeyClass newKey, boolean completeHierarchy)
            throws Exception {

        // Stored first because the recursive fallback calls and the renderer lookups all read the
        // field.
        this.key = newKey;

        if(completeHierarchy) {

            HierarchicalElementInterface[] selected = getSelected();

            if(selected == null || selected.length == 0) {

                setFilterKey(key, false);
                return;

            }

            // Clearing level 0's selection makes the selection listener clear level 1 as well.
            clear();

            List<ValueClass[]> levels
                        = new ArrayList<>(1024);
            List<ValueClass> newSelected
                        = new ArrayList<>(1024);
            // Starts from the deepest selected element and climbs towards the root.
            ValueClass element = (ValueClass) selected[selected.length - 1];
            ValueClass[] level;
            // Each pass stores the rows to show at the level where element sits and records
            // element as the row to select there, then moves to its parent. For a selected path A
            // > B > C, the passes store the levels for C, then B, then A, and stop when A's parent
            // is null.
            do {

                level = DATA_PROVIDER.getFullElementLevel(key, element);
                if(level == null || level.length <= 0) {
                    break;
                }
                newSelected.add(element);
                levels.add(level);
                element = DATA_PROVIDER.getSuperElement(key, element);

            } while (level != null
                        && level.length > 0
                        && element != null);

            // Reversed so that index 0 is the root level, matching the table indices.
            Collections.reverse(levels);
            Collections.reverse(newSelected);
            for(int n = 0; n < levels.size(); n++) {

                setLevelData(n, levels.get(n));
                // Only the deepest selection fires the listener. Firing for an intermediate level
                // would make updateList reload the next level, and setLevelData would then append
                // the same rows again. Firing for the deepest level loads that element's children.
                select(n, newSelected.get(n), n == levels.size() - 1);

            }

            // If the provider gave no levels at all, falls back to loading the root elements.
            if(levels.isEmpty()) {
                setFilterKey(key, false);
                return;
            }
            updateView(levels.size() - 1);

        } else {

            // Loads the root elements into level 0; a provider call with a null parent means the
            // top of the hierarchy.
            clearLevel(0);
            ValueClass[] elements = DATA_PROVIDER.getSubLevelData(key, null);
            setLevelData(0, elements);
            updateView(0);
            if(HAS_FILTER) {
                filterText.requestFocusInWindow();
            }

        }

    }

    public void valueChanged(ListSelectionEvent e) {

        // Ignores the intermediate events sent while a selection is still changing, such as during
        // a mouse drag.
        if(!e.getValueIsAdjusting()) {

            Object source = e.getSource();

            for(int n = 0; n < TABLES.size(); n++) {

                // Finds which level fired by matching its selection model.
                if(source.equals(TABLES.get(n).getSelectionModel())) {

                    // Runs on deselection too, so deeper levels are cleared; the view scrolls only
                    // when a row is actually selected.
                    updateList(n);
                    if(TABLES.get(n).getSelectedRow() != -1) {
                        updateView(n);
                    }

                }

            }

            // Sent for every settled event, including ones caused by select with triggerEvent
            // true, and keeps the original index range.
            ListSelectionEvent externalEvent = new ListSelectionEvent(
                        this, e.getFirstIndex(), e.getLastIndex(), false);
            for(int n = 0; n < listSelectionListeners.size(); n++) {

                listSelectionListeners.get(n).valueChanged(externalEvent);

            }

        }

    }

    /**
     * Necessário quando a selecção de uma tabela activa a selecção da outra
     * @param superTableIndex
     * Índice da tabela na lista separada por coluna
     */
    public void updateList(int superTableIndex) {

        try {

            // Cleared first because setLevelData appends rows instead of replacing them.
            clearLevel(superTableIndex + 1);
            int selectedRow = TABLES.get(superTableIndex).getSelectedRow();
            ValueClass[] elements = null;
            if(selectedRow != -1) {
                ValueClass selectedElement =
                            (ValueClass) MODELS.get(superTableIndex).getRowAt(selectedRow);
                elements = DATA_PROVIDER.getSubLevelData(key, selectedElement);
            }

            // An empty array means the selected element has no children, so every level to its
            // right is removed. Removal runs from the end so earlier indices stay valid;
            // mainPanel.remove(i) relies on child i being level i's scroll pane. For example,
            // selecting a leaf at level 1 when there are four levels removes levels 3 and 2. With
            // no selection, elements stays null and the else branch leaves the next level present
            // but empty.
            if(elements != null && elements.length == 0) {

                for(int i = TABLES.size() - 1; i > superTableIndex; i--) {
                    TABLES.remove(i);
                    MODELS.remove(i);
                    SCROLLS.remove(i);
                    mainPanel.remove(i);
                }
                // Needed after removing children from a container that is already showing.
                mainPanel.revalidate();
                mainPanel.repaint();

            } else {

                setLevelData(superTableIndex + 1, elements);

            }

        } catch (Exception ex) {

            ErrorLogger.logException(ex);

        }

    }

    public void updateView(int n) {

        // Requires n to be an existing level. If the next level has rows, the second scroll moves
        // further so that the children are shown too.
        Rectangle rect = SCROLLS.get(n).getBounds();
        mainPanel.scrollRectToVisible(rect);
        TABLES.get(n).requestFocusInWindow();

        if(TABLES.size() > n + 1 && TABLES.get(n+1).getRowCount() > 0) {
            rect = SCROLLS.get(n+1).getBounds();
            mainPanel.scrollRectToVisible(rect);
        }

    }

    public void createEmptyLevel() {

        VectorTableModel model = new VectorTableModel(new String[]{" "});
        BaseTable table = new BaseTable(model);
        JScrollPane scroll =
                    new JScrollPane(
                            table,
                            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Height is taken from mainPanel's inner height when the level is created and is not
        // updated afterwards. For example, a height of 400 with insets of 5 and 5 gives 385.
        scroll.setPreferredSize(
                new Dimension(
                        200,
                        mainPanel.getHeight()
                                - mainPanel.getInsets().top
                                - mainPanel.getInsets().bottom
                                - 5));

        // Adding to all the lists and to mainPanel together keeps the indices aligned.
        // setupRenderingForLevel then finds this table at the last index.
        MODELS.add(model);
        TABLES.add(table);
        SCROLLS.add(scroll);

        table.getSelectionModel().addListSelectionListener(this);
        table.addKeyListener(this);
        table.setToolTipColumn(0);
        setupRenderingForLevel(TABLES.size() - 1);
        mainPanel.add(scroll);

    }

    public void clear() {

        filterText.setText("");
        // Deeper levels are cleared through the selection listener when level 0 had a selected
        // row.
        clearLevel(0);

    }

    public void clearLevel(int level) {

        // Levels that do not exist are ignored. The selection is cleared before the rows so that
        // the listener's updateList sees no selected row and clears the deeper levels.
        if(level < TABLES.size()) {
            TABLES.get(level).clearSelection();
            MODELS.get(level).clearAll();
        }

    }

    public void setLevelData(int level, ValueClass[] elements) {

        // Null is ignored. Empty arrays are ignored except at level 0, so an empty result still
        // creates the root table. A new table is created only when level is exactly one past the
        // last existing level.
        if((elements != null) && ((elements.length > 0) || (level == 0))) {

            if(level == TABLES.size()) {
                createEmptyLevel();
            }

            // Appends to the model's current rows, so callers clear the level beforehand.
            List values = MODELS.get(level).getValues();
            values.addAll(Arrays.asList(elements));
            MODELS.get(level).setValues(values);

        }

    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {

        Object source = e.getSource();
        // Finds the level of the table that received the key press.
        for(int n = 0; n < TABLES.size(); n++) {

            if(source.equals(TABLES.get(n))) {

                int keyPressed = e.getKeyCode();
                switch(keyPressed) {

                    case KeyEvent.VK_LEFT:
                        left(n);
                        break;

                    case KeyEvent.VK_RIGHT:
                        right(n);
                        break;

                    default:
                        break;

                }

            }

        }

    }

    public void left(int sourceLevel) {

        // Level 0 has nothing to its left.
        if(sourceLevel > 0) {
            TABLES.get(sourceLevel - 1).requestFocusInWindow();
            updateView(sourceLevel - 1);
        }

    }

    public void right(int sourceLevel) {

        // Moves only into an existing level that has rows. If nothing is selected there, selecting
        // row 0 fires valueChanged, which loads that row's children and scrolls to them; otherwise
        // the view just scrolls.
        if(sourceLevel + 1 < TABLES.size()
                && TABLES.get(sourceLevel + 1).getRowCount() > 0) {

            TABLES.get(sourceLevel + 1).requestFocusInWindow();

            if(TABLES.get(sourceLevel + 1).getSelectedRow() == -1) {
                TABLES.get(sourceLevel + 1).setRowSelectionInterval(0,0);
            } else {
                updateView(sourceLevel + 1);
            }

        }

    }

    public void setupRenderingForLevel(int level) {

        // A null height keeps the table's current row height. Exceptions from the provider are
        // logged, so that level keeps its previous renderer.
        if(RENDERER_PROVIDER != null && level < TABLES.size()) {

            try {

                TABLES.get(level)
                            .setTableCellRenderer(
                                        RENDERER_PROVIDER.getRendererForLevel(key, level));
                Integer height = RENDERER_PROVIDER.getCellHeightForLevel(key, level);
                if(height != null) {
                    TABLES.get(level).setRowHeight(height);
                }

            } catch (Exception ex) {

                ErrorLogger.logException(ex);

            }

        }

    }

    public void removeUpdate(DocumentEvent e) {
        autoSearch();
    }

    public void insertUpdate(DocumentEvent e) {
        autoSearch();
    }

    public void changedUpdate(DocumentEvent e) {
        autoSearch();
    }

    private void autoSearch() {

        if(!autoSearching) {

            autoSearching = true;
            // The background thread only waits; the search itself runs on the event dispatch
            // thread through invokeLater because it touches Swing components. An interrupt simply
            // ends the wait early.
            new Thread() {

                @Override
                public void run() {

                    try {
                        Thread.sleep(AUTO_SEARCH_COOLDOWN_MS);
                    } catch (InterruptedException ex) {}
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {

                            // Read after the cooldown, so it reflects all edits made in the
                            // meantime: "abc" does not search, "abcd" does.
                            String pattern = filterText.getText().trim();

                            if(pattern.length() > MIN_AUTO_SEARCH_CHARS) {

                                search();

                            }

                            autoSearching = false;

                        }

                    });

                }

            }.start();

        }

    }

    public void actionPerformed(ActionEvent e) {

        search();

    }

    private void search() {

        try {

            clearLevel(0);
            String text = filterText.getText().trim();
            ValueClass[] elements;
            // Empty text reloads the root elements instead of filtering.
            if(text.length() > 0) {
                elements = DATA_PROVIDER.getFilteredData(key, text);
            } else {
                elements = DATA_PROVIDER.getSubLevelData(key, null);
            }
            setLevelData(0, elements);
            updateView(0);

            // Deferred so that focus returns to the filter field after updateView has moved it to
            // the level 0 table.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    filterText.requestFocusInWindow();

                }

            });

        } catch (Exception ex) {

            ErrorLogger.logException(ex);

        }

    }

    public void addListSelectionListener(ListSelectionListener listener) {
        // Duplicate registrations are allowed, and each one is notified separately.
        listSelectionListeners.add(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listSelectionListeners.remove(listener);
    }

    public void select(int level, ValueClass object, boolean triggerEvent) {

        // Detaching the listener suppresses updateList and the external notification for this
        // change; it is attached again afterwards. Rows are matched with equals and the first
        // match wins. With no match, the selection is left unchanged.
        if(!triggerEvent) {
            TABLES.get(level).getSelectionModel().removeListSelectionListener(this);
        }

        for(int r = 0; r < TABLES.get(level).getRowCount(); r++) {

            ValueClass rowData = (ValueClass) MODELS.get(level).getRowAt(r);
            if(rowData.equals(object)) {
                TABLES.get(level).setRowSelectionInterval(r, r);
                break;
            }

        }

        if(!triggerEvent) {
            TABLES.get(level).getSelectionModel().addListSelectionListener(this);
        }

    }

}
