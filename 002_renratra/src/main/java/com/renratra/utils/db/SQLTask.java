package com.renratra.utils.db;

import com.renratra.utils.sql.SQLQuery;

/**
 * Collects information necessary to execute a SQL query. Will be executed in the own thread.
 */
class SQLTask
{
    /**
     * Filled by Runner.insertWork; retriever may be null when nobody waits.
     */
    public Executer executer = null;
    public SQLQuery query = null;
    public Retriever retriever = null;
}
