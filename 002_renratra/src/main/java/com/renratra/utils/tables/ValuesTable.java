/*
 * Builds an editable grid on a ValuesTableModel inside a given scroll pane, installing a cell
 * editor per column and giving the columns fixed widths that fill the pane. The constructor stores
 * the arrays, runs init, then puts the table in the viewport and drops the header if asked. Enter
 * or Tab commits the current edit, and the remaining methods pass change tracking and content
 * access straight to the model.
 */
package com.renratra.utils.tables;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

public class ValuesTable extends CustomJTable implements KeyListener {

    private static final long serialVersionUID = 1L;
    public static final boolean WITH_HEADER = true;
    public static final boolean WITHOUT_HEADER = false;
    /**
     * A width of 0 in aColumnWidths makes init give that column an equal share of the width left
     * over by the fixed columns.
     */
    public static final int USE_AVAILABLE = 0;

    private JScrollPane iContainer;
    private String[] iColumnNames;
    private JComponent[] iColumnEditorComponents;
    private int[] iColumnWidths;

    public ValuesTable (JScrollPane aContainer, String[] aColumnNames, int[] aColumnWidths, JComponent[] aColumnEditorComponents, boolean aWithHeader) {
        this(aContainer, aColumnNames, aColumnWidths, aColumnEditorComponents, aWithHeader, true);
    }    
    
    
    public ValuesTable (JScrollPane aContainer, String[] aColumnNames, int[] aColumnWidths, JComponent[] aColumnEditorComponents, boolean aWithHeader, boolean editable) {
        super(new ValuesTableModel(aColumnNames, editable));

        iContainer = aContainer;
        iColumnNames = aColumnNames;
        iColumnEditorComponents = aColumnEditorComponents;
        iColumnWidths = aColumnWidths;

        init();
        aContainer.setViewportView(this);
        // The header is removed only after init, because init calls getTableHeader() and would
        // fail on a null header.
        if (!aWithHeader) this.setTableHeader(null);
        this.addKeyListener(this);
    }


    /**
     * The editor array is indexed by model column and must hold at least getColumnCount() entries;
     * a null entry or any other component type keeps the column's default editor. Columns are
     * looked up by name, so getColumn throws IllegalArgumentException if a name is not a column
     * header.
     */
    protected void init () {
        TableColumn tc;
        if (iColumnEditorComponents != null) {
            int num = getColumnCount();
            for (int n = 0; n < num; n++) {
                if (iColumnEditorComponents[n] instanceof JComboBox) {
                    tc = getColumn(iColumnNames[n]);
                    tc.setCellEditor(new DefaultCellEditor((JComboBox) iColumnEditorComponents[n]));
                } else if (iColumnEditorComponents[n] instanceof JTextField) {
                    tc = getColumn(iColumnNames[n]);
                    tc.setCellEditor(new DefaultCellEditor((JTextField) iColumnEditorComponents[n]));
                } else if (iColumnEditorComponents[n] instanceof JCheckBox) {
                    tc = getColumn(iColumnNames[n]);
                    tc.setCellEditor(new DefaultCellEditor((JCheckBox) iColumnEditorComponents[n]));
                }
            } // for (int n = 0; n < num; n++)
        } // if (iColumnEditorComponents != null)

        // With the scrollbar always shown, subtracting its width below matches the space the
        // columns really get.
        iContainer.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);


        int defaults = 0; //This is number of columns where default width is set (iColumnWidth[n] == 0)
        // Example: pane width 400, scrollbar minimum width 16, three columns gives 400 - 16 - 3 -
        // 4 = 377 pixels to share.
        int total = iContainer.getWidth() - (int) iContainer.getVerticalScrollBar().getMinimumSize().getWidth() -
                    iColumnNames.length - 4; //Total available width - allow margin of one pixel for each column
        int used = 0; //Total width used by some columns
        for (int n = 0; n < iColumnWidths.length; n++) {
            if (iColumnWidths[n] == 0) {
                defaults++;
            } else {
                used += iColumnWidths[n];
            }
        }
        int perColumn = 0;
        int leftOver = 0;
        // Example: widths {100, 0, 0} with total 377 give used 100, defaults 2, perColumn 138 and
        // leftOver 1.
        if (defaults > 0) {
            perColumn = (total - used) / defaults;
            leftOver = (total - used) % defaults;
        }

        //Set defaults
        for (int n = 0; n < iColumnWidths.length; n++) {
            boolean isDefault = false;
            if (iColumnWidths[n] == 0) {
                // The caller's aColumnWidths array is rewritten in place with the computed widths.
                iColumnWidths[n] = perColumn;
                isDefault = true;
            }

            // Left-over pixels go one each to the earliest default columns, so in the example the
            // widths become 100, 139 and 138, summing to 377.
            if ((leftOver > 0) && isDefault) {
                iColumnWidths[n]++;
                leftOver--;
            }

            TableColumn col = getColumn(iColumnNames[n]);
            // Equal minimum and maximum fix the width so the column cannot be resized.
            col.setMaxWidth(iColumnWidths[n]);
            col.setMinWidth(iColumnWidths[n]);

        } //for (int n = 0; n < iColumnWidths.length; n++)

        setVisible(true);

        // Keeps the view column order equal to the model order.
        getTableHeader().setReorderingAllowed(false);

    } // init();


    /**
     * Writes a value without leaving the cell marked as changed, for filling the table with
     * existing data.
     */
    public void loadValueAt (Object value, int row, int column) {
        ((ValuesTableModel)getModel()).loadValueAt(value, row, column);
    }


    public Vector getChanged () {
        return ((ValuesTableModel)getModel()).getChanged();
    }


    public Vector getChangedLines () {
        return ((ValuesTableModel)getModel()).getChangedLines();
    }


    /**
     * JTable.editingStopped takes the editor's value, writes it to the model through setValueAt
     * and removes the editor.
     */
    public void keyPressed (KeyEvent e) {
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_TAB)) {
            editingStopped(new ChangeEvent(this));
        }
    }


    public void keyTyped (KeyEvent e) {
    }


    public void keyReleased (KeyEvent e) {
    }


    public void clearChanged () {
        ((ValuesTableModel)getModel()).clearChanged();
    }


    public boolean isChanged () {
        return ((ValuesTableModel)getModel()).isChanged();
    }


    /**
     * Returns the model's own vector of Object[] rows, not a copy; in editable mode it includes
     * the trailing empty row.
     */
    public Vector getContents () {
        return ((ValuesTableModel)getModel()).getContents();
    }


    /**
     * Replaces the model's contents with a fresh, unchanged set and redraws.
     */
    public void clearContents () {
        ((ValuesTableModel)getModel()).clearContents();
    }


} //class ValuesTable
