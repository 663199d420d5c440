/*
 * Contract for reading a table's generated keys from a statement, plus a flag for flushing the
 * statement first.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

import java.sql.SQLException;
import java.sql.Statement;

public interface AutoKeyRetriever {

	public Virtual2DArray getAutoKeys(Statement stmt, String tableName) throws SQLException;
	
	public boolean flushStatementBeforeCall();
	
}
