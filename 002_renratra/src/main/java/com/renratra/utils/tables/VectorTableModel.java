/*
 * Serves table rows from a vector of RowClass objects, one object per row. Cell values come from
 * ColumnizedObject.getValue, or from toString for any other row object, and edits are written
 * through ColumnizedObjectForUpdate only for the columns that object lists as updatable. New empty
 * rows come from the ObjectProducer, and every row operation fires the matching table event.
 */
package com.renratra.utils.tables;

import java.util.List;
import java.util.Vector;

/**
 * <h1>VectorTableModel</h1>
 * This class extends the BaseTableModel and represents
 * a table with values stored in vector and columns and their labels
 * @param <RowClass> The type of class used in rows. 
 */
public class VectorTableModel<RowClass> extends BaseTableModel {
    private static final long serialVersionUID = 1L;
    /**
     * Row i of the table is element i of this vector.
     */
    private final Vector<RowClass> values;
    /**
     * Null from the two shorter constructors; appendEmptyRow dereferences it, so a model that
     * appends empty rows needs a producer.
     */
    private ObjectProducer iProducer;

    /**
     * Constructor 
     * @param aColumnNames - the name of created columns
     */
    public VectorTableModel(String[] aColumnNames) {
        this(aColumnNames, null, false, null);
    }
    
    public VectorTableModel(String[] aColumnNames, int[] aMapOfColumns) {
        this(aColumnNames, aMapOfColumns, false, null);
    }

    public VectorTableModel(String[] aColumnNames, int[] aMapOfColumns, boolean aChangable, ObjectProducer aProducer) {
        super(aColumnNames, aMapOfColumns);
        values  = new Vector<>();
        iProducer = aProducer;
        // Called after values is created, so any row work it triggers sees the vector.
        setChangeable(aChangable);
    }    
    
    public void clearAll() {
    	int i = this.values.size();
    	// Skipped on an empty table, where the range would be 0 to -1.
    	if (i != 0) {
    		this.values.clear();
            fireTableRowsDeleted(0, i-1);
    	}
    }

	@Override
	public int innerGetRowCount() {
    	int size = 0;
        // values is still null while the superclass constructor runs, since field assignment
        // follows super(); this guard counts zero rows then.
        if (values != null) {
            size = values.size();
        }
        return size;
	}

	@Override
	public Object innerGetValueAt(int rowIndex, int columnIndex) {
		if (values.elementAt(rowIndex) instanceof ColumnizedObject) {
            return ((ColumnizedObject) values.elementAt(rowIndex)).getValue(columnIndex);
        }
		// A row object that is not a ColumnizedObject shows its toString in every column.
		return values.elementAt(rowIndex).toString();
	}
    
	public ColumnizedObject getColumnizedObj(int row) {
    	// Throws ClassCastException for a row object that is not a ColumnizedObject.
    	return (ColumnizedObject) values.elementAt(row);
    }
    
    /**
     * Deletes row from the table
     * @param row number
     */
    public void deleteRow(int row) {
        values.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    } // deleteRow()

    /**
     * Create table from list of values
     */
	public void setValues(List<RowClass> oo) {
        // Copies the list's elements into the existing vector and redraws with one data-changed
        // event.
        values.clear();
    	values.addAll(oo); 
        fireTableDataChanged();
    }
    
    /**
     * Get table values as vector
     * @return vector of table values
     */
    public Vector<RowClass> getValues() {
        // A shallow copy: changing the returned vector does not touch the model, but the row
        // objects are shared.
        Vector<RowClass> clone = (Vector<RowClass>)values.clone();
        return clone;
    }
   
    @Override
    public void appendEmptyRow() {
        // The producer's object is added without a type check.
        values.add((RowClass)iProducer.getNewObject()); // TODO - get generic rule to cast only after instanceof check
    }

    /* (non-Javadoc)
     * @see com.renratra.utils.tables.CustomTableModel#innerSetValueAt(java.lang.Object, int, int)
     */
    @Override
    public void innerSetValueAt(Object obj, int rowIndex, int columnIndex) {
    	// Writes not allowed by isCellEditable are silently dropped.
    	if (isCellEditable(rowIndex, columnIndex)) {
    		ColumnizedObjectForUpdate line = (ColumnizedObjectForUpdate)values.elementAt(rowIndex);
    		line.setValueAt(obj, columnIndex);
    	}
    }   
    
     
    /**
     * A ColumnizedObject row is empty when every column's value prints as an empty string; any
     * other object when its toString is empty.
     */
    public boolean isRowEmpty(int row) {
        if (values.elementAt(row) instanceof ColumnizedObject) {
            ColumnizedObject co = (ColumnizedObject) values.elementAt(row);
            for (int i=0;i<getColumnCount();i++) {
                if (co.getValue(i).toString().length() != 0) return false;
            }
            return true;
        }
        return values.elementAt(row).toString().length() == 0;
    } // isRowEmpty()

    

    @Override
    public boolean innerIsCellEditable(int rowIndex, int columnIndex) {
    	
    	Object value = values.elementAt(rowIndex);
        // Only ColumnizedObjectForUpdate rows are editable, in the columns they list. Example:
        // getUpdateableColumns {1, 3} makes columns 1 and 3 editable.
        if (value instanceof ColumnizedObjectForUpdate) {
            int[] cols = ((ColumnizedObjectForUpdate)value).getUpdateableColumns();
            for (int n = 0; n < cols.length; n++) {
                if (cols[n] == columnIndex)return true;
            }
        }
        return false;
    }   
    
    
    public void printContents() {
    	for (int r=0;r<this.getRowCount();r++) {
    		for (int c=0;c<this.getColumnCount();c++) {
    			Object val = this.getValueAt(r, c);
    			// Null cells print nothing, not even a tab, so later values on that line shift
    			// left.
    			if (val != null) {
    				System.out.print(val.toString()+"\t");
    			}
    		}
    		System.out.println();
    	}
    }

    
    public void insertRowAt(RowClass rowObj, int rowIndex) {
    	this.values.add(rowIndex, rowObj);
        fireTableDataChanged();    	
    }
    
    public void removeRowAt (int rowIndex) {
    	this.values.remove(rowIndex);
        fireTableDataChanged();     
    }
    
    /**
     * Appends the given row objects at the end.
     */
    public void addRow(Vector<RowClass> rows) {
    	int first = this.values.size();
    	this.values.addAll(rows);
    	// Example: 5 rows plus 2 added fires an insertion for rows 5 to 6; an empty vector fires
    	// nothing.
    	if (!rows.isEmpty()) fireTableRowsInserted(first, this.values.size() - 1);
    }

    public void removeRow(int rowIndex) {
    	removeRowAt(rowIndex);
    }

    public RowClass getRowAt(int rowIndex) {
    	return this.values.elementAt(rowIndex);
    }
    
    
	public void swapRows(int rowIndex1, int rowIndex2) {
    	// Equal or out-of-range indices leave the table unchanged.
    	if (rowIndex1 != rowIndex2 && rowIndex1>=0 && rowIndex2 >=0 && rowIndex1 < this.getRowCount() && rowIndex2 < this.getRowCount()) {
    		RowClass row1Data = this.getRowAt(rowIndex1);
    		RowClass row2Data = this.getRowAt(rowIndex2);
    		// The higher index is removed first so the lower one stays valid. Example: swapping 1
    		// and 4 removes 4, then 1, inserts the old row 4 at 1 and the old row 1 at 4; each
    		// step fires a data-changed event.
    		if (rowIndex1 < rowIndex2) {
    			removeRowAt(rowIndex2);
    			removeRowAt(rowIndex1);
    			insertRowAt(row2Data,rowIndex1);
    			insertRowAt(row1Data,rowIndex2);
    		} else {
    			removeRowAt(rowIndex1);
    			removeRowAt(rowIndex2);
    			insertRowAt(row1Data,rowIndex2);
    			insertRowAt(row2Data,rowIndex1);
    		}
    	} 
    }
    
}
