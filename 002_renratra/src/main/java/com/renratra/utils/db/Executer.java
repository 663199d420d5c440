/*
 * Runs a query, returning its rows as a Virtual2DArray or passing them to a Retriever.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.SQLQuery;

public interface Executer {

	public Virtual2DArray executeQuery(SQLQuery sqlQuery) throws DBException;

	public void executeQuery(SQLQuery sqlQuery, Retriever retriever)
			throws DBException;

	public void close();

}
