package com.renratra.utils.tables;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * CustomTableModel extends AbstractTableModel by providing possibly changeable rows: there's always one empty row at the end,
 * so after filling the last row user is able just to add next empty first. After blancking-out content of nonlast row
 * this line is deleted from table.
 *
 */

public abstract class CustomTableModel extends AbstractTableModel {
    /**
     * Keeps one empty row at the end while changeable: filling the last row appends a fresh empty
     * row, and blanking any other row deletes it.
     */
    private static final long serialVersionUID = 1L;
    private Vector iListeners = new Vector();
    private boolean iEditable = true;
    private boolean iChangeable = false;
    private boolean iChanged = false; //When a cell content or data set are changed
    private boolean iEnabled = true;

    public CustomTableModel() {
        super();
    }

    protected abstract void appendEmptyRow();

    protected abstract void deleteRow(int row);

    protected abstract boolean isRowEmpty(int row);

    /**
     * @returns int - counts of rows in table
     */

    public abstract int getRowCount();

    /**
     * @returns Object - Object to present on given cell
     */
    public abstract Object getValueAt(int row, int column);

    /**
     * Sets value bypasing the checks for editability/changeability
     * @param object
     * @param row
     * @param column
     */
    protected abstract void innerSetValueAt(Object object, int row, int column);
    
    /**
     * Sets new Value in cell (row, col) and fires change.
     * In case of editable row it adds new line on the end of table;
     */

    public void setValueAt(Object value, int row, int col) {
        // The base isDifferentValue always returns true, so every call marks the model changed
        // unless a subclass overrides the comparison.
        if (isDifferentValue(value, row, col)) {
            iChanged = true;
            innerSetValueAt(value, row, col);

            // if changeable field mode set, add or remove rows to have one empty on the end.
            if (iChangeable) {
                // Only the last row grows the table; clearing the last row leaves it in place, so
                // the empty tail row is never removed here.
                if ((row == getRowCount() - 1) && !isRowEmpty(row)) {
                    appendEmptyRow();
                    super.fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
                } else if ((row < getRowCount() - 1) && isRowEmpty(row)) {
                    deleteRow(row);
                    super.fireTableRowsDeleted(row, row);
                }
            } // if (iChangeable)


        } // if (isDifferentValue(value, row, col))
    }

    public boolean isEditable() {
        return iEditable && iEnabled;
    }

    public boolean isChangeable() {
        return iChangeable && iEnabled;
    }

    public void setEditable(boolean aBool) {
        if (iEditable != aBool) {
            iEditable = aBool;
            // While disabled, isEditable already reports false, so a repaint would show nothing
            // new.
            if (iEnabled)
                super.fireTableDataChanged();
        }
    }

    public void setChangeable(boolean aBool) {
        if (iChangeable != aBool) {
            iChangeable = aBool;
            // While disabled, only the flag is stored; rows are normalized once the model is
            // enabled again.
            if (!iEnabled)
                return;
            checkChangeableState();
            super.fireTableDataChanged();
        }
    }

    public boolean isChanged() {
        return iChanged;
    }

    public void resetChanged() {
        iChanged = false;
    }

    /**
     * Returns Object[] for one column as specified wirh aCol.
     *
     */

    public Object[] getData(int aCol) {
        int rowmax = getRowCount();
        // Uses isChangeable(), so the trailing empty row is left out only when it exists; a
        // disabled model has no empty tail row.
        if (isChangeable()) rowmax--;
        Object[] v = new Object[rowmax + 1];
        for (int i = 0; i < rowmax; i++) {
            v[i] = getValueAt(i, aCol);
        }
        return v;
    } // getData()

    /**
     * Return object from specified row&column and extract value from SpecialData object if contains it.
     */
    public Object getStrippedValueAt(int row, int col) {
        Object o = getValueAt(row, col);
        // Unwraps nested SpecialData layers until a plain value or null remains.
        while (o != null) {
            if (o instanceof SpecialData)
                o = ((SpecialData) o).getData();
            else
                break;
        }
        return o;
    }


    public boolean isCellEditable(int row, int col) {
        if (isEditable())return true;
        // In changeable mode, the last row is open for typing even when the other rows are
        // read-only.
        if (isChangeable() && (row == getRowCount()-1))return true;
        return false;
    }

    public boolean isDifferentValue(Object value, int row, int col) {
        // Values are not compared; every new value counts as a change.
        return true;
    }

    public void setEnabled(boolean aBool) {
        if (iEnabled != aBool) {
            iEnabled = aBool;
            // Enabling adds the empty tail row again, and disabling removes it, because
            // checkChangeableState appends only when enabled.
            if (iChangeable)checkChangeableState();
            super.fireTableDataChanged();
        }
    }

    /**
     * First deletes every empty row, including an old tail row, then appends exactly one empty row
     * if changeable and enabled, so repeated calls never stack empty rows.
     */
    private void checkChangeableState() {
        // First remove other empty rows
        int i = 0;
        while (i < getRowCount()) {
            if (isRowEmpty(i)) {
                deleteRow(i);
                super.fireTableRowsDeleted(i, i);
            } else
                i++;
        } // while (i < getRowCount())

        // Then add empty row to end if needed
        if (iChangeable && iEnabled) {
            appendEmptyRow();
            super.fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
        }

    } // checkChangeableState();

    public void tableDataSet() {
        checkChangeableState();
        super.fireTableDataChanged();
        fireModelDataChanged();
    }

    public void addDataChangedListener(DataChangedListener l) {
        iListeners.add(l);
    }

    public void removeDataChangedListener(DataChangedListener l) {
        iListeners.remove(l);
    }

    public void fireModelDataChanged() {
        // Iterates over a copy, so a listener may add or remove listeners during notification.
        Enumeration enum0 = ((Vector) iListeners.clone()).elements();
        while (enum0.hasMoreElements()) {
            DataChangedListener l = (DataChangedListener) enum0.nextElement();
            l.modelDataChanged(this);
        } // while()
    } // fireModelDataChanged();


} // class CustomTableModel
