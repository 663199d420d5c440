/*
 * Executer that hands each query to its JDBCManager, either returning once it is queued or
 * blocking on an SQLRetriever until a Runner answers. All instances share one static AsyncStream
 * on System.out. The first constructor creates it, count tracks live executers under the
 * AsyncStream.class lock, and the last close drops it. When the USERNAME singleton matches a fixed
 * list of names or debugSQL is set, each query's text is echoed to that stream before queuing.
 */
package com.renratra.utils.db;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.backend.BackendProvider;
import com.renratra.utils.stream.AsyncStream;

public class SQLExecuter implements Executer
{
    public static boolean debugSQL = false;

    /**
     * Also written by Runner.execute for each task it takes.
     */
    protected static AsyncStream as = null;
    protected static int count = 0;

    private final JDBCManager manager;

    protected SQLExecuter( JDBCManager man )
    {
	manager = man;
	synchronized( AsyncStream.class )
	{
	    if ( as == null ) as = new AsyncStream( System.out );
	    ++ count;
	}
    }

    public void executeQuery( SQLQuery query, Retriever retriever )
        throws DBException
    {
	// DEBUG, remove
	boolean debug = false;

	// This list has one name more than the list in the blocking variant.
	if (
	    "jdoe".equals( Singleton.getInstance( "USERNAME" ) )
	    || "asmith".equals( Singleton.getInstance( "USERNAME" ) )
	    || "userexp".equals( Singleton.getInstance( "USERNAME" ) )
            || "postgres".equals( Singleton.getInstance( "USERNAME" ) )
	    || "root".equals( Singleton.getInstance( "USERNAME" ) )
	    || "web".equals( Singleton.getInstance( "USERNAME" ) )

	    || debugSQL
	)
	{
	    debug = true;
	    AsyncStream out = as;
	    if ( out != null ) 
            {
                query.setBackend( BackendProvider.getBackend( manager.getUrl() ) ); // Defines the backend
		out.write( "SQL: " + ( manager.getReadOnly() ? "(RO) " : "" ) + query );
            }
	    else ErrorLogger.logException( new Exception( "NULL AsyncStream on running executer!" ) );
	}

	// OK, end debug

	manager.executeQuery( this, query, retriever );

	// " Async." ends the debug line right after queuing; the query may not have run yet.
	if ( debug )
        {
	    AsyncStream out = as;
	    if ( out != null ) out.write( " Async.\n" );
	    else ErrorLogger.logException( new Exception( "NULL AsyncStream on running executer!" ) );
        }
    }

    public Virtual2DArray executeQuery( SQLQuery query )
        throws DBException
    {
	// DEBUG, remove
	boolean debug = false;
	SQLRetriever retriever = new SQLRetriever();

	if (
	    "jdoe".equals( Singleton.getInstance( "USERNAME" ) )
	    || "asmith".equals( Singleton.getInstance( "USERNAME" ) )
	    || "userexp".equals( Singleton.getInstance( "USERNAME" ) )
	    || "root".equals( Singleton.getInstance( "USERNAME" ) )
	    || "web".equals( Singleton.getInstance( "USERNAME" ) )
	    || debugSQL
	)
	{
	    debug = true;
	    AsyncStream out = as;
	    if ( out != null )
            {
                query.setBackend( BackendProvider.getBackend( manager.getUrl() ) ); // Defines the backend
		out.write( "SQL: " + ( manager.getReadOnly() ? "(RO) " : "" ) + query );
            }
	    else ErrorLogger.logException( new Exception( "NULL AsyncStream on running executer!" ) );
	}

	// OK, end debug

	manager.executeQuery( this, query, retriever );

	// Blocks until the runner answers. getResults then throws DBException if an error was
	// reported, and returns null for updates and transaction statements.
	retriever.waitForResults();
	if ( debug )
        {
	    AsyncStream out = as;
	    if ( out != null ) out.write( " Done.\n" );
	    else ErrorLogger.logException( new Exception( "NULL AsyncStream on running executer!" ) );
        }

	return retriever.getResults();
    }

    @Override
    public String toString()
    {
        return "SQLExecuter/" +manager.getRunnerInfoForExecuter( this );
    }

    public void close()
    {
	synchronized( AsyncStream.class )
	{
	    -- count;
	    // At zero the stream is dropped, and the next constructor creates a new one.
	    if ( count <= 0 )
	    {
		as = null;
	    }
	}
    }
}
