/*
 * Holds rows as Object[] arrays with a parallel vector of boolean[] per-cell change flags. In
 * editable mode one empty row is always kept at the end: writing into it appends a new empty row,
 * and writing null or an empty string that leaves a row with no content deletes that row. Flags
 * are set by setValueAt and cleared by loadValueAt or clearChanged, while deletions set a
 * model-wide flag so isChanged still reports them.
 */
package com.renratra.utils.tables;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ValuesTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
    private String[] iColumnNames;
    /**
     * iContents and iChanged stay the same size and index-aligned; every add and remove touches
     * both.
     */
    private Vector iContents; // Vektor objektu Object[]
    private Vector iChanged; //Vektor boolean[] Vektoru stejne delky, jako iContents, cisla pro chage
    /**
     * Set when a row is deleted, since a deleted row leaves no per-cell flag behind.
     */
    private boolean iGlobalChanged;
    /**
     * Besides allowing edits, editable mode keeps the trailing empty row.
     */
    private boolean iEditable;

    public ValuesTableModel (String[] aHeader, boolean aEditable) {
        iColumnNames = aHeader;
        iEditable = aEditable;
        initContents();
    }


    public int getColumnCount () {
        return iColumnNames.length;
    }


    public int getRowCount () {
        return iContents.size();
    }


    public String getColumnName (int aCol) {
        if (aCol >= getColumnCount())return null;
        return iColumnNames[aCol];
    } //getColumnName


    public void loadValueAt (Object value, int row, int col) {
        // The row count is taken before the write so the flag reset below can tell whether
        // setValueAt deleted the row.
        int rowCount = getRowCount();
        setValueAt(value, row, col);

        //Not changed, only loaded
        // When setValueAt deleted the emptied row, the flags at row belong to another row or to none.
        if (row < iChanged.size() && getRowCount() >= rowCount)((boolean[])iChanged.elementAt(row))[col] = false;
    }


    public void setValueAt (Object value, int row, int col) {
        int rowCount = getRowCount();
        // Rows beyond the end are ignored.
        if (row > rowCount)return;
        if ((row == rowCount) && iEditable)return; //This is last row which has to be empty
        // Because && binds tighter than ||, this is (editable and last row) or (not editable and
        // one past the end). Example: editable with rows 0 and 1 filled and empty row 2 — writing
        // row 2 appends a new empty row 3 first, so row 3 becomes the trailing row.
        if ((row == rowCount - 1) && iEditable || (row == rowCount) && !iEditable) {
            //New row - first fill it
            int columnCount = getColumnCount();
            iContents.add(new Object[columnCount]);
            boolean[] rowChanges = new boolean[columnCount];
            for (int n = 0; n < columnCount; n++)rowChanges[n] = false;
            iChanged.add(rowChanges);
        }

        //Mark change
        ((boolean[])iChanged.elementAt(row))[col] = true;

        ((Object[])iContents.elementAt(row))[col] = value;
        // A row counts as empty only when every cell is null or an empty String; any other
        // non-null object is content. Writing "" into the trailing row appends a new row and then
        // deletes the written one, so the row count ends unchanged.
        if ((value == null) || ((value instanceof String) && (((String)value).length() == 0))) {
            // check Row Contents for empty
            Object[] ct = (Object[])iContents.get(row);
            boolean empty = true;
            for (int i = 0;i < ct.length;i++) {
                if ( ( (ct[i] != null) && !(ct[i] instanceof String)) ||
                        ( (ct[i] != null) && ( ( (String)ct[i]).length() > 0)) ) {
                    empty = false;
                }
            } // for
            // deleteRow also removes the row's flags and sets the global changed flag, and fires
            // its own event, so no other event is fired.
            if (empty) {
                deleteRow(row);
                return;
            }

        }
        // An editable write into the last row reports the newly appended trailing row at row + 1;
        // a non-editable append reports the row itself; everything else is a single cell update.
        if ((row == (rowCount - 1)) && iEditable) {
            fireTableRowsInserted(row + 1, row + 1); // Whole row insert to redraw number of rows changed
        } else if ((row == rowCount) && !iEditable) {
            fireTableRowsInserted(row, row);
        } else {
            fireTableCellUpdated(row, col);
        }
    } //setValueAt()


    /**
     * Rows past the end read as null; the column is not range-checked.
     */
    public Object getValueAt (int row, int col) {
        if (row >= getRowCount()) return null;
        return ((Object[])iContents.elementAt(row))[col];
    }


    /**Deletes a row in the table and also updates the associated visual componnent*/
    public void deleteRow (int row) {
        // Both vectors must lose the same index to stay aligned; an index out of range throws from
        // Vector.
        iContents.removeElementAt(row);
        iChanged.removeElementAt(row);
        fireTableRowsDeleted(row, row);
        iGlobalChanged = true;
    } //deleteRow()


    public boolean isCellEditable (int row, int col) {
        if (iEditable)return true;
        return false;
    }


    /**
     * Returns the live vector of flags, not a copy.
     */
    public Vector getChanged () {
        return iChanged;
    }


    /**
     * Collects each row index with at least one flagged cell. Example: flags [F,F], [T,F], [F,T]
     * give [1, 2].
     */
    public Vector getChangedLines () {
        Vector changedLines = new Vector();
        boolean[] line;
        int columnCount = getColumnCount();
        for (int n = 0; n < iChanged.size(); n++) {
            line = (boolean[])iChanged.elementAt(n);
            for (int m = 0; m < columnCount; m++) {
                if (line[m]) {
                    changedLines.add(new Integer(n));
                    break;
                }
            }
        }
        return changedLines;
    }


    /**
     * Clears flags in place and the deletion flag; contents are left as they are.
     */
    public void clearChanged () {
        boolean[] line;
        for (int i = 0;i < iChanged.size();i++) {
            line = (boolean[])iChanged.elementAt(i);
            for (int j = 0;j < line.length;j++) {
                line[j] = false;
            }
        }
        iGlobalChanged = false;
    }


    /**
     * True after any deletion or while any cell flag is set.
     */
    public boolean isChanged () {
        if (iGlobalChanged)return iGlobalChanged;
        boolean[] line;
        for (int i = 0;i < iChanged.size();i++) {
            line = (boolean[])iChanged.elementAt(i);
            for (int j = 0;j < line.length;j++) {
                if (line[j])return true;
            }
        }
        return false;
    }


    public Vector getContents () {
        return iContents;
    }


    public void clearContents () {
        initContents();
        fireTableDataChanged();
    }


    /**
     * In editable mode starts with the trailing empty row and an all-false flag array for it.
     */
    private void initContents () {
        iContents = new Vector();
        if (iEditable)iContents.add(new Object[iColumnNames.length]);
        iChanged = new Vector();
        if (iEditable)iChanged.add(new boolean[iColumnNames.length]);
        iGlobalChanged = false;
    }


} //class ValuesTableModel
