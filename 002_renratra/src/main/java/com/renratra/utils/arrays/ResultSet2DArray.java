/*
 * Presents a JDBC ResultSet as a virtual 2D array of rows by columns, caching each row as an
 * Object[] the first time it is read. Non-scroll-insensitive result sets are read completely in
 * the constructor. Scroll-insensitive ones are read lazily by absolute positioning, and a Timer
 * event reads the rest after DELAY seconds of inactivity. The row count (ROWS) stays -1 until
 * found. Once every row is cached, checkClosed records the column names and closes the result set
 * and its statement, and later reads are served from the cache. Text columns can be passed through
 * UnicodeChecker on the way out.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.strings.UnicodeChecker;
import com.renratra.utils.timer.TimedEvent;
import com.renratra.utils.timer.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ResultSet2DArray implements Virtual2DArray, TimedEvent
{
    /**
     * Three minutes, counted in seconds.
     */
    private static final int DEFAULT_DELAY = 60 * 3; 
    /**
     * Static, so setTimeout changes the delay for every instance constructed afterwards.
     */
    private static int DELAY = DEFAULT_DELAY;
    
    private final int COLUMNS;          //is in fact ResultSetMetaData.getColumnCount()
    private int ROWS = -1;
    private int cacheCount = 0;
    private final ResultSet results;
    private final Vector<Object[]> cache;
    private final Map<String, Integer> columns;

    private final int[] types;	//is, in fact, ResultSetMetaData.getColumnType() per column, precomputed
    private final boolean[] translatable;	//is, in fact, translation to/from UNICODE
    					//required
    private final boolean[] blobable;	//is, in fact, reading blob from DB
    					//required
    private boolean scrollSensitive;
    private boolean closed = false;
    private boolean unicode = true;
    
    public ResultSet2DArray(ResultSet rs) throws SQLException
    {
        cache = new Vector<Object[]>();
        columns = new HashMap<String, Integer>();
        results = rs;
	ResultSetMetaData rsmd = rs.getMetaData();
        COLUMNS = rsmd.getColumnCount();
        types = new int[COLUMNS];
        translatable = new boolean[COLUMNS];
        blobable = new boolean[COLUMNS];

        for (int i = 0; i < COLUMNS; i++)
        {
	    int type = rsmd.getColumnType (i + 1);
	    types[i] = type;
	    translatable[i] = (type == Types.CHAR) || (type == Types.VARCHAR) || (type == Types.LONGVARCHAR);
	    blobable[i] = (type == Types.BLOB) || (type == Types.LONGVARBINARY) || (type == Types.VARBINARY) || (type == Types.BINARY);
        }

        // Both forward-only and scroll-sensitive sets take the eager path. Only
        // TYPE_SCROLL_INSENSITIVE is read lazily.
        scrollSensitive = rs.getType() != ResultSet.TYPE_SCROLL_INSENSITIVE;
        if (scrollSensitive)
        {
            readAll();
        }
        else
        {
            Timer.scheduleEvent(this, DELAY);
        }
    }

    public static void setTimeout(int seconds)
    {
        DELAY = seconds;
    }
    
    public void setUnicode(boolean translate) {
    	unicode = translate;
    }
	
    public Object get(int row, String col) throws SQLException
    {
        // Lowercased to match the keys checkClosed stores. An unknown name gives index -1, and get
        // then throws a column out-of-bounds exception.
        col = col.toLowerCase();
        Integer columnIndex = getColumnIndexForName(col);
        int index = -1;
        if(columnIndex != null) {
            index = columnIndex;
        }
        return get(row, index);
    }

    public <RETURN_TYPE> RETURN_TYPE get(int row, int col)
    {
        if (col >= COLUMNS || col < 0)
            throw new RuntimeException("Virtual2DArray column out of bounds: " + col + " / " + COLUMNS);
        // While ROWS is -1, only negative rows are rejected here. Rows past the end are caught
        // when absolute fails.
        if ((ROWS != -1 && row >= ROWS) || row < 0)
            throw new RuntimeException("Virtual2DArray row out of bounds: " + row + " / " + ROWS);
        Object[] rowE;
        if (row < cache.size())
        {
            rowE = (Object[]) cache.get(row);
            // cache.setSize pads with nulls, so a null entry means that row has not been read yet.
            if (rowE != null)
            {
                // Serving from the cache can also finish the set, once cacheCount has reached a
                // count found later.
                checkClosed();
                if (translatable[col] && (rowE[col] != null) && unicode) {
                    return (RETURN_TYPE) UnicodeChecker.parseFromUnicode((String) rowE[col]);
				} else {
					return (RETURN_TYPE) rowE[col];
				}
            }
        }
        rowE = new Object[COLUMNS];
        try
        {
            // JDBC rows are 1-based. On a miss, the cursor is moved to the last row so that the
            // real row count is recorded before throwing.
            if (!results.absolute(row + 1))
            {
                results.last();
                ROWS = results.getRow();
            	throw new RuntimeException("Virtual2DArray row out of bounds: " + row + " / " + ROWS);
            }
            for (int i = 0; i < COLUMNS; i++) {
            	if (blobable[i]) {
            		rowE[i] = readBlob(results, i + 1);
            	}
            	else {
                    Object o = null;
                    if( types[ i] == Types.SMALLINT) {  //SMALLINT columns are read as Short
                        // The null check comes first because getShort returns 0 for SQL NULL.
                        // Non-null values come back as Short.
                        if( results.getObject( i + 1) != null) {
                            o = results.getShort( i + 1);
                        }
                    } else {
                        o = results.getObject( i + 1);
                    }

                    rowE[ i] = getObject( o);
                }
            }
        } catch (SQLException ex)
        {
            ErrorLogger.logException(ex);
        }
        // Grows the cache with null entries so that out-of-order reads can be stored at their own
        // index.
        if (row >= cache.size())
            cache.setSize(row + 1);
        cache.setElementAt(rowE, row);

        // Counts distinct rows fetched from the database. checkClosed compares this count with
        // ROWS.
        cacheCount++;
        // Finds the count early when the row just read is the last one. For example, reading row 9
        // of a 10-row set leaves the cursor at position 10, so ROWS becomes 10.
        if (ROWS == -1)
            try {
				if (results.isLast())
				    ROWS = results.getRow();
			} catch (SQLException ex) {
				throw new RuntimeException (ex);
			}
        checkClosed();
        // Restarts the inactivity timeout, so the background read only happens after the array has
        // gone unused.
        if (!closed)
            Timer.resetEvent(this);
        if (translatable[col] && unicode && (rowE[col] != null)) {
        	return (RETURN_TYPE) UnicodeChecker.parseFromUnicode((String) rowE[col]);
        } else {
	         	return (RETURN_TYPE) rowE[col];
        }
    }

    private void checkClosed()
    {
        // Runs only once every row is cached. Column names are taken from the metadata before
        // closing, because the result set cannot be queried afterwards.
        if (!closed && cacheCount == ROWS)
        {
            try
            {
                if (COLUMNS != columns.size())
                {
                    ResultSetMetaData rsmd = results.getMetaData();
                    for (int i = 0; i < COLUMNS; i++)
                    {
                        columns.put(rsmd.getColumnName(i + 1).toLowerCase(), new Integer(i));
                    }
                }
                Statement stm = results.getStatement();
                results.close();
                if (stm != null)
                    stm.close();
                closed = true;
            } catch (SQLException ex)
            {
                throw new RuntimeException(ex);
            }
        }
    }

    public void set(int row, int col, Object obj)
    {
        if (closed)
            throw new RuntimeException("ResultSet already closed.");
        get(row, col);
        try
        {
            // Puts the value into the result set's row via updateObject and also overwrites the
            // cached copy.
            results.absolute(row + 1);
            results.updateObject(col + 1, obj);
        } catch (SQLException ex)
        {
            throw new RuntimeException(ex);
        }
        ((Object[]) cache.get(row))[col] = obj;
    }

    public int rowLength()
    {
        // The column count, following the same naming used elsewhere, where rowLength is the
        // length of one row.
        return COLUMNS;
    }

    public int columnLength()
    {
        if (ROWS == -1)
        {
            try
            {
                // getRow returns the last row's number, or 0 for an empty set. An empty set then
                // closes at once, since cacheCount 0 equals ROWS 0.
                results.last();
                ROWS = results.getRow();
                if (ROWS > 0)
                {
                    // Sizes the cache and fetches the final row, which often lets checkClosed
                    // close the set immediately.
                    cache.setSize(ROWS);
                    get(ROWS - 1, 0);
                }
            } catch (SQLException ex)
            {
                throw new RuntimeException(ex);
            }
            if (!closed)
                Timer.resetEvent(this);
            else
                Timer.abortEvent(this);
            checkClosed();
        }
        return ROWS;
    }

    public Object[][] getObjects()
    {
        // Unlike the spreadsheet array, this result is indexed [row][column].
        Object[][] o = new Object[columnLength()][COLUMNS];
        int i = 0, j = 0;

        try
        {
            for (; i < ROWS; i++)
                for (j = 0; j < COLUMNS; j++)
                    o[i][j] = get(i, j);

            return o;
        }
        catch (RuntimeException ex)
        {
            // The failing row and column are logged before the exception is passed on.
            ErrorLogger.log("ResultSet2DArray.getObjects failed at position " + i + "/" + j);
            throw ex;
        }
    }

    public int getColumnType(int col) {
		return types[col];
	}

    // Called by the timer: reads all remaining rows so the result set gets closed.
    public void executeAction() throws Exception
    {
        if (!closed)
        {
            int i = 0, j = 0;
            try
            {
                columnLength();
                for (; i < ROWS; i++)
                    for (j = 0; j < COLUMNS; j++)
                        get(i, j);
            } catch (RuntimeException ex)
            {
                ErrorLogger.log("ResultSet2DArray.executeAction failed at position " + i + "/" + j);
                throw ex;
            }
        }
    }

    private byte[] readBlob(ResultSet result, int col) throws SQLException {
    	byte[] data = null;
    	// A SQL NULL gives a null stream and a null result. An IOException gives an empty array.
    	InputStream in = result.getBinaryStream(col);
    	if(in != null) {
    		try {
    			data = in.readAllBytes();
    			in.close();
    		} catch (IOException ex) {
    			data = new byte[0];
    		}
    	}
    	return data;
	}

    private Object getObject(Object o) {
    	// Returns its argument unchanged.
    	return o;
    }

    protected void readAll() throws SQLException
    {
        // Each row is stored exactly as getObject returns it, so SMALLINT columns are not
        // converted to Short here as they are in get.
        while (results.next())
        {
            Object[] o = new Object[COLUMNS];
            for (int n = 0; n < o.length; n++) {
            	if (blobable[n]) {
            		o[n] = readBlob(results, n + 1);
            	} else {
                    Object tmp = results.getObject( n + 1);
                    o[n] = getObject(tmp);
                    o[n] = results.getObject( n + 1);
            	}
            }
            cache.add(o);
        }
        ROWS = cache.size();
        // With every row cached, the counts match and checkClosed closes the set straight away.
        cacheCount = ROWS;
        checkClosed();
    }

    @Override
    public void deleteRow(int row) {
        throw new RuntimeException("Method not implemented");
    }

    @Override
    public void appendEmptyRow() {
        throw new RuntimeException("Method not implemented");
    }

    public Integer getColumnIndexForName(String columnName) {
        // On a cache miss, findColumn's 1-based index is shifted to 0-based and stored. An
        // SQLException is logged and null is returned.
        Integer index = columns.get(columnName);
        if(index == null) {
            try {
                index = results.findColumn(columnName) - 1;
                columns.put(columnName, index);
            } catch (SQLException ex) {
                ErrorLogger.logException(ex);
            }
        }
        return index;
    }
}
