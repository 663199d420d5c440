/*
 * Contract for handing out shared or exclusive executers per requester and releasing them by
 * executer or by requester. It also runs queries through a retriever, toggles read-only and silent
 * modes, and closes.
 */
package com.renratra.utils.db;

import com.renratra.utils.sql.SQLQuery;

public interface DBManager {

	public Executer getSharedExecuter(Object requester) throws DBException;
	
	public void releaseSharedExecuter(Executer executer) throws DBException;
	
	public void releaseSharedExecuter(Object requester) throws DBException;
	
	public Executer getExclusiveExecuter(Object requester) throws DBException;

	public void releaseExclusiveExecuter(Executer executer) throws DBException;

	public void releaseExclusiveExecuter(Object requester) throws DBException;

	public void executeQuery(Executer executer, SQLQuery query, Retriever retriever) throws DBException;
	
	public void setReadOnly(boolean flag);
	
	public boolean getReadOnly();
	
	public void close() throws DBException;
	
	public void setSilentMode(boolean flag);
	
}
