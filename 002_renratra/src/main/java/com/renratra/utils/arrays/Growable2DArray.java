package com.renratra.utils.arrays;

import java.util.Vector;

/**
 * This class represents a 2D array that can grow at both its upper and its lower limit.
 * This can be achieved if some other growable array is passed to the constructor. Usually
 * you would use an Object2DArray. The Growable2DArray stores its own fixed number
 * of columns, taken from the inner array when it is constructed.
 */
public class Growable2DArray implements Virtual2DArray
{
    /**
     * Rows are numbered iBefore first, then the inner array, then iAfter.
     */
    private Virtual2DArray iInnerArray;
    private final Vector<Object[]> iBefore;
    private final Vector<Object[]> iAfter ;
    private final int iColumnCount;

    public Growable2DArray(Virtual2DArray inner)
    {
        iBefore = new Vector<Object[]>();
        iAfter  = new Vector<Object[]>();
        iInnerArray = inner;
        // Column count is fixed here from the inner array and used for every added row.
        iColumnCount = inner.rowLength();
    }
    
    public Growable2DArray(int columnCount)
    {
        iBefore = new Vector<Object[]>();
        iAfter  = new Vector<Object[]>();
        // With an empty inner array, every row lives in iBefore or iAfter.
        iInnerArray = new Object2DArray(new Object[0][0]);
        iColumnCount = columnCount;
    }
    
    public int columnLength()
    {
        return iInnerArray.columnLength() + iBefore.size() + iAfter.size();
    }

    public Object get(int row, int col)
    {
        if (row < iBefore.size())
            return iBefore.elementAt(row)[col];
        else if (row - iBefore.size() < iInnerArray.columnLength())
            return iInnerArray.get(row - iBefore.size(), col);
        else
            return iAfter.elementAt(row - iBefore.size() - iInnerArray.columnLength())[col];
    }

    public Object[][] getObjects()
    {
        Object[][] o = new Object[columnLength()][rowLength()];
        for (int i = 0; i < columnLength(); i++)
            for (int j = 0; j < rowLength(); j++)
                o[i][j] = get(i, j);
        return o;
    }

    public int rowLength()
    {
        return iColumnCount;
    }

    public void set(int row, int col, Object obj)
    {
        Object[] line;
        // Any negative row prepends one new row and shifts every existing index up by one. Only
        // the given cell is set; the rest stay null.
        if (row < 0)
        {
            line = new Object[iColumnCount];
            line[col] = obj;
            iBefore.add(0, line);
        }
        else if (row < iBefore.size())
        {
            iBefore.elementAt(row)[col] = obj;
        }
        else if (row - iBefore.size() < iInnerArray.columnLength())
        {
            iInnerArray.set(row - iBefore.size(), col, obj);
        }
        else if (row < columnLength())
        {
            iAfter.elementAt(row - iBefore.size() - iInnerArray.columnLength())[col] = obj;
        }
        else
        {
            // Any row at or past the end appends exactly one row, with no padding, e.g. set(10,
            // ...) on 3 rows creates row 3.
            line = new Object[iColumnCount];
            line[col] = obj;
            iAfter.add(line);
        }
    }

    @Override
    public void deleteRow(int row) {
        throw new RuntimeException("Method not implemented");
    }

    @Override
    public void appendEmptyRow() {
        throw new RuntimeException("Method not implemented");
    }
}
