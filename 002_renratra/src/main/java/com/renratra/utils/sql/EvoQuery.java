/*
 * Wraps a Select and an Executer and runs the query lazily the first time any result is requested,
 * then keeps the result for all later calls. Values can be read as a single cell, a whole column,
 * chosen columns per row, or by iterating rows as ColumnizedIDObject. The iterator is a single
 * shared instance with its own row counter, so an EvoQuery can be iterated only once.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.date.EvoDate;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedIDObject;
import com.renratra.utils.tables.ColumnizedObjectArray;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EvoQuery implements Iterable<ColumnizedIDObject> {

	private final Executer executer;
	private final Select query;

	/**
	 * Null until the first access triggers executeQuery; every accessor checks it first.
	 */
	private Virtual2DArray result = null;

	/**
	 * Created once per EvoQuery and returned by every iterator() call, so rows read by one loop
	 * are not seen by the next.
	 */
	private Iterator<ColumnizedIDObject> iterator = new Iterator<ColumnizedIDObject>() {

		private int row = 0;

		@Override
		public void remove() {
		}
		
		@Override
		public ColumnizedIDObject next() {
			ColumnizedIDObject result = null;
			try {
		    // hasNext usually runs first, but next also triggers the query so a direct next() call
		    // works too.
		    if (EvoQuery.this.result == null) {
					executeQuery();
		    }
				// rowLength is used as the column count: a row with 4 columns becomes a 4-element
				// array.
				Object[] colValues = new Object[EvoQuery.this.result.rowLength()];
				for (int c = 0; c < EvoQuery.this.result.rowLength(); c++) {
					colValues[c] = EvoQuery.this.result.get(row, c);
				}
				result = new ColumnizedObjectArray(colValues, true);
				row++;
			} catch (DBException e) {
				// Database errors are turned into an unchecked exception because Iterator.next
				// cannot declare checked ones.
				ErrorLogger.logException(e);
				throw new IllegalStateException(e);
			} catch (Exception e) {
				// Any other failure is only logged, and next then returns null.
				ErrorLogger.logException(e);
			}
			return result;
		}
		
		@Override
		public boolean hasNext() {
			boolean result = false;
			try {
		    if (EvoQuery.this.result == null) {
					executeQuery();
		    }
				// columnLength is used as the row count, so with 2 rows hasNext is true for row 0
				// and 1 only.
				result = (row < EvoQuery.this.result.columnLength());
			} catch (Exception e) {
				ErrorLogger.logException(e);
				throw new IllegalStateException(e);
			}
			return result;
		}
	};

	public EvoQuery(Executer executer, Select query) {
		this.executer = executer;
		this.query = query;
	}

	private void executeQuery() throws DBException {
		result = executer.executeQuery(query);
	}

	public boolean hasValue() throws DBException {
		// True when the query returned at least one row.
		return (getResult().columnLength()>0);
	}
	
	/**
	 * Returns the top-left cell, handy for single-value queries; the caller's type is an unchecked
	 * cast.
	 */
	public <OBJECT> OBJECT getValue() throws DBException {
    if (result == null) {
			executeQuery();
    }
    return getValue(0, 0);
	}

	public Virtual2DArray getResult() throws DBException {
    if (result == null) {
			executeQuery();
    }
    return result;
	}
	
	public <OBJECT> OBJECT getValue(int row, int col) throws DBException {
    if (result == null) {
			executeQuery();
    }
    return (OBJECT) result.get(row, col);
	}

	public <OBJECT> List<OBJECT> getColumn(int col) throws DBException {
		List<OBJECT> list = new LinkedList<>();
    if (result == null) {
			executeQuery();
    }
    // One list entry per result row, taken from the same column index.
    for (int row = 0; row < result.columnLength(); row++) {
			list.add(getValue(row, col));
		}
		return list;
	}

  public List<ColumnizedObjectArray> getColumns(int... cols) throws DBException {
    return getColumns(false, cols);
  }

  public List<ColumnizedObjectArray> getColumns(boolean hideFirst, int... cols) throws DBException {
    List<ColumnizedObjectArray> list = new LinkedList<>();
    // With no column indexes the query is not run and an empty list is returned.
    if ((cols!=null) && (cols.length > 0))  {
      if (result == null) {
        executeQuery();
      }
      for (int row = 0; row < result.columnLength(); row++) {
        Object[] rowArray = new Object[cols.length];
        for (int col = 0; col < cols.length; col++) {
          Object object = getValue(row, cols[col]);
          // Dates are wrapped in EvoDate so rows carry the program's own date type.
          if (object instanceof Date) {
            object = new EvoDate((Date) object);
          }
          rowArray[col] = object;
        }
        // hideFirst is passed through, letting the first chosen column serve as a hidden
        // identifier.
        list.add(new ColumnizedObjectArray(rowArray, hideFirst));
      }
    }
    return list;
  }
  	
	@Override
	public String toString() {
		return (query == null) ? "null" : query.toString();
	}

	@Override
	public Iterator<ColumnizedIDObject> iterator() {
		return iterator;
	}

}
