/*
 * Stores a sparse table with a fixed column count as a Vector with one SparseColumnized line per
 * row. Rows that were never written are held as null. Writing past the end pads the Vector, and
 * get returns null for any empty row or position beyond the stored size.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.arrays.sparse.SparseColumnized;

import java.util.Vector;

public class Sparse2DArray implements Virtual2DArray
{
    private Vector<SparseColumnized> data = new Vector<SparseColumnized>();
    private int columns;

    /**
     * Creates new Sparse2DArray with maximum columns
     */
    public Sparse2DArray(int columns)
    {
        this.columns = columns;
    }

    public int columnLength()
    {
        return data.size();
    }

    public <RETURN_TYPE> RETURN_TYPE get(int row, int col)
    {
        // Reading past the stored rows or columns returns null instead of throwing.
        if ( (row >= data.size()) || (col >= columns))
            return null;
        SparseColumnized line = (SparseColumnized) data.get(row);
        if (line == null)
            return null;
        return (RETURN_TYPE) line.getValue(col);
    }

    public Object[][] getObjects()
    {
        throw new RuntimeException("Sparse2DArray: method getObjects() not implemented");
    }

    public int rowLength()
    {
        return columns;
    }

    public void set(int row, int col, Object obj)
    {
        if (col >= columns)
            throw new RuntimeException("ERROR: Can't set Object in column " + col + ">=" + columns);
        // Writing row 5 into a 2-row array pads rows 2 to 4 with nulls. The line for a row is
        // created on its first write.
        if (row >= data.size())
            data.setSize(row + 1);

        SparseColumnized line = (SparseColumnized) data.get(row);
        if (line == null)
        {
            line = new SparseColumnized(columns);
            data.setElementAt(line, row);
        }
        line.setValueAt(obj, col);
    }

    @Override
    public void deleteRow(int row) {
        // Later rows move up one index.
        data.remove(row);
    }

    @Override
    public void appendEmptyRow() {
        // A null entry stands for an empty row, so get returns null for every column in it.
        data.add(null);
    }
}
