/*
 * Builds a window with an optional upper panel above a tabbed pane whose tabs each start as an
 * empty JPanel, and initializes each tab lazily the first time it is shown. Subclasses fill tabs
 * by overriding initTab and react to selection through tabSelected. On each tab change,
 * stateChanged runs initialization, then tabSelected, then updateSelection. updateSelection colors
 * the selected tab, resets the previous one, and uses the tab-to-editor map to paint a tab red
 * while its editor is editing.
 */
package com.renratra.utils.ui.window;

import com.renratra.utils.ui.Locker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedWindow
extends EditorWindow
implements ChangeListener {

private static final long serialVersionUID = 1L;
public static final Color DEFAULT_SELECTION_COLOR = 
    Color.green.darker().darker();
private static final double DEFAULT_UPPER_WEIGHTY = 0;
private JPanel iUpperPanel;
private JTabbedPane iTabbedPane;
private String[] iTabNames;
/**
 * Records tab indices that have been initialized; key and value are both the index, and only the
 * key is checked.
 */
private final Hashtable<Integer, Integer> iInitializedTabs = 
    new Hashtable<Integer, Integer>();
private boolean displayTitle = false;
private JLabel displayLabel = null;
/**
 * -1 means no tab has been selected yet, so there is no previous tab to recolor or check.
 */
private int oldSelected = -1;
private Color selectionColor = DEFAULT_SELECTION_COLOR;
/**
 * Maps a tab index to an index into iEditorManagers; relating a tab again replaces its earlier
 * editor.
 */
private Hashtable<Integer, Integer> tabsEditors = 
    new Hashtable<Integer, Integer>();

public TabbedWindow(
	boolean upperPanel, String[] tabNames, double weight, 
	    boolean[][] activeActions)
    throws Exception {
    this(upperPanel ? new JPanel() : null, tabNames, weight, activeActions);
}

public TabbedWindow(
	JPanel upperPanel, String[] tabNames, double weight, 
	    boolean[][] activeActions)
    throws Exception {
    super(activeActions);
    iUpperPanel = upperPanel;
    iTabNames = tabNames;
    setupComponents();
}

public TabbedWindow(
    JPanel upperPanel, String[] tabNames, boolean[][] activeActions)
    throws Exception {
    this(upperPanel, tabNames, DEFAULT_UPPER_WEIGHTY, activeActions);
}

private void setupComponents() {
    iTabbedPane = new JTabbedPane();
    BorderLayout layout = new BorderLayout(5, 5);
    getContentPane().setLayout(layout);
    if (iUpperPanel != null) {
	getContentPane().add(iUpperPanel, BorderLayout.NORTH);
    }
    getContentPane().add(iTabbedPane, BorderLayout.CENTER);
    for (int n = 0; n < iTabNames.length; n++) {
	iTabbedPane.add(iTabNames[n], new JPanel());
    }
    iTabbedPane.addChangeListener(this);
    // The first activation initializes tab 0, because no change event fires for the initially
    // selected tab; later activations find it already recorded.
    addWindowListener(new WindowAdapter() {
	public void windowActivated(WindowEvent e) {
	    initializeTab(0);
	}
    });
    updateSelection();
}

public JPanel getTab(String tabName) {
    int index = iTabbedPane.indexOfTab(tabName);
    if (index == -1) {
	return null;
    }
    return (JPanel)iTabbedPane.getComponentAt(index);
}

public JPanel getTab(int index) {
    // Indices at or beyond the tab count return null instead of throwing.
    if (index >= iTabbedPane.getTabCount()) {
	return null;
    }
    return (JPanel)iTabbedPane.getComponentAt(index);
}

public JPanel getUpperPanel() {
    return iUpperPanel;
}

public void stateChanged(ChangeEvent e) {
    int selected = iTabbedPane.getSelectedIndex();
    initializeTab(selected);
    tabSelected(selected);
    updateSelection();
}

protected void updateSelection() {
    int selected = iTabbedPane.getSelectedIndex();
    // Tab foreground colors are set only when java.vendor differs from this value.
    if (!System.getProperty("java.vendor").equals(
	    "Apple Computer, Inc.")) {
	if (oldSelected != -1) {
	    iTabbedPane.setForegroundAt(oldSelected, Color.black);
	}
	iTabbedPane.setForegroundAt(selected, selectionColor);
    }
    // checkEditors runs after the old tab was reset to black, so its red editing mark is not
    // overwritten.
    if (oldSelected != selected) {
	checkEditors(oldSelected);
    }
    oldSelected = selected;
    // The previous title label is removed before a new one is added, so the toolbar holds at most
    // one.
    if (displayLabel != null) {
	iToolbarPanel.remove(displayLabel);
    }
    if (displayTitle) {
	displayLabel = new JLabel(iTabNames[selected]);
	iToolbarPanel.add(displayLabel, BorderLayout.CENTER);
    }
    else {
	displayLabel = null;
    }
}

private void initializeTab(int index) {
    // initTab runs at most once per index; validate lays out what it added before the tab panel
    // goes to Locker.lockComponent and the index is recorded.
    if (!iInitializedTabs.containsKey(Integer.valueOf(index))) {
	initTab(index);
	validate();
	Locker.lockComponent(getTab(index));
	iInitializedTabs.put(Integer.valueOf(index), Integer.valueOf(index));
    }
}

protected void tabSelected(int newTab) {
}

protected void initTab(int index) {
}

protected boolean isTabInitialized(int index) {
    if (iInitializedTabs != null) {
	return iInitializedTabs.containsKey(Integer.valueOf(index));
    }
    return false;
}

public int getSelectedTab() {
    return iTabbedPane.getSelectedIndex();
}

protected void setSelectedTab(int tab) {
    iTabbedPane.setSelectedIndex(tab);
}

public void displayTitleInToolbar(boolean display) {
    displayTitle = display;
    updateSelection();
}

public void setSelectionColor(Color color) {
    selectionColor = color;
    updateSelection();
}

public void refresh() {
    tabSelected(getSelectedTab());
}

public void relateTabsToEditors(int tab, int editor) {
    tabsEditors.put(tab, editor);
}

public void checkEditors(int tab) {
    // Tabs with no related editor keep their current color.
    Integer editor = tabsEditors.get(tab);
    if (editor == null) {
	return;
    }
    if (iEditorManagers[editor].isEditing()) {
	iTabbedPane.setForegroundAt(tab, Color.red);
    }
    else {
	iTabbedPane.setForegroundAt(tab, Color.black);
    }
}

public void setTabEnabled(int tab, boolean enable) {
    iTabbedPane.setEnabledAt(tab, enable);
}
}
