package com.renratra.utils.tables;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the situation when <strong>some</strong> rows are editable
 */
public class NotSoEditableTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private String[] iColumnNames;
    private Vector iContents;
    /** set of all editable columns*/
    private int[] iColEdit;
    /** set of editable rows*/
    private int[] iRowEdit = new int[0];

    /**
     * @param aHeader
     * @param aEdit - all columns which can be edited
     */
    public NotSoEditableTableModel(String[] aHeader, int[] aEdit) {
        iColumnNames = aHeader;
        iContents = new Vector();
        iColEdit = aEdit;
    }

    public int getColumnCount() {
        return iColumnNames.length;
    }

    public int getRowCount() {
        return iContents.size();
    }

    public String getColumnName(int aCol) {
        if (aCol >= getColumnCount()) return null;
        return iColumnNames[aCol];
    }

    public void setValueAt(Object value, int row, int col) {
    	// Null is stored as an empty string, so cells written here never hold null.
    	if(value == null) {
    		value = "";
    	}
        if (col >= iColumnNames.length) return;
        // Any row index past the end appends one new row at the end. For example, row 10 in a
        // three-row table lands at index 3, and the new row's other cells stay null.
        if (row < iContents.size()) {
            ((String[]) iContents.elementAt(row))[col] = value.toString();
            fireTableCellUpdated(row, col);
        } else {
            String[] tmp = new String[iColumnNames.length];
            tmp[col] = value.toString();
            iContents.add(tmp);
            fireTableRowsInserted(iContents.size() - 1, iContents.size() - 1); // Whole row insert to redraw number of rows changed
        }
    } //setValueAt()
    
    public Object getValueAt(int row, int col) {
        if ( (row < iContents.size())
                    && (col < iColumnNames.length))
        {
        	
            return ((String[]) iContents.elementAt(row))[col];
        }
        return null;
    }

    /** Deletes a row in the table and also updates the associated visual componnent*/
    public void deleteRow(int row) {
        iContents.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    } // deleteRow()

    public void deleteAll() {
        // Removes rows from the end, so the indices still to be removed stay valid, and fires one
        // event per row.
        for (int i=iContents.size()-1;i>=0;i--) {
        	iContents.removeElementAt(i);
            fireTableRowsDeleted(i, i);
        }  
      
    }

    /**
     * A cell is editable only if its column is listed in iColEdit and its row is listed in
     * iRowEdit. By default no row is listed, so nothing is editable.
     */
    public boolean isCellEditable(int row, int col) {
        for (int i = 0; i < iColEdit.length; i++) {
            if (iColEdit[i] == col) {
                // check row
                for (int j = 0; j < iRowEdit.length; j++) {
                    if (iRowEdit[j] == row) {
                        return true;
                    }
                }
            }
        }
        return false;
    }//isCellEditable

    /** Set/replace all editable rows.
     * @param aRowsEdit - set of editable rows
     */
    public void setEditableRows(int[] aRowsEdit) {
        // The array is kept by reference, so later changes to it by the caller change which rows
        // are editable.
        iRowEdit = aRowsEdit;
    }

    /** get rows which can be edited
     * @return - set of editable rows
     */
    public int[] getEditableRows() {
        return iRowEdit;
    }
}
