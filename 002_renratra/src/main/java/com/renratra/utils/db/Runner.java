/*
 * Runs queued SQL work for one JDBC connection on its own daemon thread. Callers queue tasks
 * through insertWork, which adds each task to a global FIFO and to a per-executer list and then
 * wakes the thread. run takes one task at a time and refreshes or touches the connection through
 * the ConnectionTimer. execute then dispatches the task by query type and hands results or errors
 * to the task's Retriever. While an executer has a transaction open, only that executer's tasks
 * are taken and all others wait. insertWork and the task selection in execute both synchronize on
 * the Runner.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.ResultSet2DArray;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.BlobSelect;
import com.renratra.utils.sql.BlobUpdate;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Union;
import com.renratra.utils.sql.UpdateQuery;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class Runner extends Thread
{
    /**
     * Upper bound on each wait slice, so a stop is noticed within about this long even if no
     * notify arrives.
     */
    private static final int SLEEP_MS = 250; // 250 ms

    private static int counter = 0;
    /**
     * Every Runner constructed, in order; the class only adds to it, so debugStatus also lists
     * stopped runners.
     */
    private static final List<Runner> runners = new LinkedList<Runner>();

    private final int number = ++counter;
    /**
     * Global FIFO over all executers; each task is also in its executer's list in tasksByExecuter,
     * and it is removed from both when taken or drained.
     */
    private final List<SQLTask> works = Collections.synchronizedList( new LinkedList<SQLTask>() );
    /**
     * Per-executer FIFO, created on that executer's first insertWork and kept afterwards; a plain
     * HashMap, so it is only touched while holding this Runner's monitor.
     */
    private final Map<Executer, List<SQLTask>> tasksByExecuter = new HashMap<Executer,List<SQLTask>>();
    /**
     * A metadata failure counts as false, so batches then run one statement at a time.
     */
    private final boolean batchUpdates;
    private final JDBCManager manager;
    private final AutoKeyRetriever retriever;
    private final Backend backend;

    private Connection con;
    /**
     * Must be set before the first task runs, because run dereferences it for every task.
     */
    private ConnectionTimer conTimer = null;
    private boolean runnerRunning = true;
    /**
     * Set by run before it waits and cleared only by insertWork; this is how the thread tells a
     * real wake-up from a timeout.
     */
    private boolean waitingForTasks = false;
    /**
     * Executer whose BEGIN was taken last and not yet ended; while it is set, execute picks only
     * that executer's tasks.
     */
    private Executer currentTransactionExecuter = null;
    /**
     * True when a transaction is open but its executer has nothing queued; run then waits even if
     * other executers' tasks are in works.
     */
    private boolean noQuerysForCurrentTransaction = false;

    protected Runner( Connection conI, JDBCManager managerI )
    {
	manager = managerI;
	con = conI;
        retriever = AutoKeyRetrieverManager.getRetriever( manager.getUrl() );
        backend = BackendProvider.getBackend( manager.getUrl() );

	boolean batch = true;
	try { batch = con.getMetaData().supportsBatchUpdates(); }
	catch ( SQLException ex ) { batch = false; }
	batchUpdates = batch;

	this.setDaemon( true );
	this.setName( "Runner (" + number + ")" );

	runners.add( this );
    }

    protected Backend getBackend()
    {
        return backend;
    }

    protected void setConnectionTimer( ConnectionTimer timer )
    {
        conTimer = timer;
    }

    public void stopRunner()
    {
        setName( getName() + " stoping: " );
        // run's wait swallows the interrupt and then sees runnerRunning false; waitingForTasks
        // stays true, so no further task is executed. The join waits up to 500 ms, and the name
        // records whether the thread is still alive.
        runnerRunning = false;
        interrupt();
        try { join( 500 ); }
        catch ( InterruptedException e ) { ErrorLogger.logException( e ); }
        setName( getName() + "(alive=" + isAlive() + ")" );
    }

    @Override
    public void run()
    {
	while ( runnerRunning )
	{
            synchronized( this )
            {
                // Waits when nothing is queued, or when the transaction owner has nothing queued.
                // Only a stop or insertWork clearing waitingForTasks ends the loop; each timeout
                // just rechecks.
                if ( works.isEmpty() || noQuerysForCurrentTransaction )
                {
                    waitingForTasks = true;
                    do // Waits while not stopped AND still waiting for works
                    {
                        try { wait( SLEEP_MS ); }
                        catch ( InterruptedException ex ) { }
                    }
                    while ( runnerRunning && waitingForTasks );
                }
            }

            // Still true here only when the wait ended because of a stop, so a stopped runner
            // executes nothing more.
            if ( ! waitingForTasks )
            {
                // Tries to verify the connection
                try
                {
                    // A closed connection is replaced by the timer's connection, and so is one
                    // whose check throws; otherwise touch records activity.
                    if ( con.isClosed() )
                        con = conTimer.getConnection();
                    else
                        conTimer.touch();
                }
                catch ( SQLException ex ) { ErrorLogger.logException( ex ); con = conTimer.getConnection(); }

                conTimer.pause(); // While executing works, the connection cannot be ORed by the connection timer.
                execute();
                conTimer.touch(); // Last touch, to put the runner sleeped enough before be ORed
            }
        }

	System.out.println( "Runner <" + number + "> STOPPED!." );
    }

    private void execute()
    {
        SQLTask task = null;
	Executer exe = null;
	SQLQuery sql = null;
	Retriever ret = null;

        synchronized( this )
        {
            // Without a transaction, the oldest task of any executer is taken; inside one, only
            // the owner's oldest task. Example: A queues BEGIN and U1, and B queues S1. After
            // BEGIN, U1 runs; A then has nothing queued, so S1 waits until A sends its COMMIT.
            if ( currentTransactionExecuter == null )
            {
                task = works.remove( 0 );
                tasksByExecuter.get( task.executer ).remove( task );
            }
            else
            {
                // No more query for this transaction, ignore the works while wait for more
                List<SQLTask> tasks = tasksByExecuter.get( currentTransactionExecuter );
                noQuerysForCurrentTransaction = tasks.isEmpty();
                if ( noQuerysForCurrentTransaction ) return;
                task = tasks.remove( 0 );
                works.remove( task );
            }
        }

        if ( ! manager.silentMode ) SQLExecuter.as.write( "<" + number + ">" );

	exe = task.executer;
	sql = task.query;
        // Set before any toString, so the SQL text is rendered for this connection's backend.
        sql.setBackend( backend ); // Defines the backend
	ret = task.retriever;

	Statement stm = null;

	try
        {
	    // Scroll-insensitive and read-only; executeSelect hands this statement's ResultSet to
	    // ResultSet2DArray.
	    stm = con.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

	    // Types are tested in this order, and the first match wins.
	    if ( sql instanceof Begin )
	    {
                executeBegin( exe, stm, sql, ret );
	    }
	    else
	    if ( ( sql instanceof Commit ) || ( sql instanceof Rollback ) )
	    {
                executeEndTransaction( stm, sql, ret );
            }
	    else
	    if ( ( sql instanceof Select ) || ( sql instanceof Union ) )
	    {
                executeSelect( stm, sql, ret );
	    }
	    else
	    if ( sql instanceof BlobSelect )
	    {
                executeBlobSelect( stm, sql, ret );
	    }
	    else
	    if ( sql instanceof UpdateQuery )
	    {
                executeUpdate( sql, stm, ret );
	    }
	}
	catch( SQLException ex )
        {
	    ErrorLogger.logException( ex );
	    SQLException exN = ex.getNextException();
	    while ( exN != null )
	    {
		ErrorLogger.logException( exN );
		exN = exN.getNextException();
	    }

	    // Built before the transaction state is cleared, so its message records whether the
	    // failure happened inside a transaction.
	    DBException dbe = new DBException( "SQL EXCEPTION IN QUERY: " +sql.toString() + "<" +number + "> is transaction: " + ( currentTransactionExecuter != null ), ex);

	    // Kept apart because ret and sql are reused by the drain below.
	    Retriever failed = ret;

	    // executeBegin sets the owner before BEGIN runs, and executeEndTransaction clears it
	    // before COMMIT or ROLLBACK runs. So a failing BEGIN is rolled back here, while a failing
	    // COMMIT is not.
	    if ( currentTransactionExecuter != null )
	    {
                // Already was in the middle of a transaction. Rollback!
                try
                {
                    SQLExecuter.as.write( "*ROLLBACK*" );

                    // When the statement is closed (an update closes it before preparing its own),
                    // the rollback goes through con: a ROLLBACK statement in auto-commit mode,
                    // otherwise Connection.rollback.
                    if ( stm == null || stm.isClosed() )
                    {
                        if ( con.getAutoCommit() )
                        {
                            stm = con.createStatement();
                            stm.execute( Rollback.ROLLBACK.toString() );
                        }
                        else
                        {
                            con.rollback();
                        }
                    }
                    else
                    {
                        stm.execute( Rollback.ROLLBACK.toString() );
                    }
                }
		catch( SQLException ex1 )
		{
		    ErrorLogger.log( "Error rolling back - should invalidate runner/connection" );
		    ErrorLogger.logException( ex1 );
		}

                // Under the lock that insertWork takes, so no task is queued while the drain runs.
                synchronized( this )
                {
                    // Ignore all works which waits for return from this transaction
                    if ( ! ( sql instanceof Commit ) )
                    {
                        // Answers the failed transaction's queued tasks with null results, up to
                        // and including its next COMMIT or ROLLBACK. Later tasks stay queued and
                        // run outside any transaction. Example: BEGIN, then U1 fails while U2,
                        // COMMIT and S1 are queued; U2 and COMMIT get null, and S1 stays queued.
                        List<SQLTask> tasks = tasksByExecuter.get( currentTransactionExecuter );
                        while ( ! tasks.isEmpty() )
                        {
                            task = tasks.remove( 0 );
                            ret = task.retriever;
                            if ( ret != null ) ret.setResults( null );
                            works.remove( task );

                            sql = task.query;
                            if ( ( sql instanceof Commit ) || ( sql instanceof Rollback ) ) break;
                        }
                    }

                    // Clearing both lets run take any executer's tasks again.
                    currentTransactionExecuter = null;
                    noQuerysForCurrentTransaction = false;
                }
            }

	    // A caller with a retriever gets the error; otherwise it is only logged. The caller is
	    // woken only after the rollback and the drain, so its next query is not dropped by them.
	    if ( failed != null ) failed.setException( dbe );
	    else  ErrorLogger.logException( dbe );

            try
            {
                // The update paths have usually closed stm already, and stm is null if
                // createStatement failed.
                if ( stm != null && ! stm.isClosed() ) stm.close();
            }
            catch( SQLException ex1 ) { ErrorLogger.logException( ex1 ); }
        }
    }

    private void executeUpdate( SQLQuery sql, Statement stm, Retriever ret )
        throws SQLException
     {
        // In read-only mode nothing is run, but the caller still gets null results, so a blocking
        // caller returns normally.
        if ( ! manager.getReadOnly() )
        {
            if ( ((UpdateQuery)sql).isBatch() )
            {
                String[] updates = ((UpdateQuery)sql).getBatch();

                // An empty batch runs nothing but still releases the retriever.
                if ( updates.length != 0 )
                {
                    if ( batchUpdates )
                    {
                        for ( int i = 0;i < updates.length; i++ ) stm.addBatch( updates[ i ] );
                        stm.executeBatch();
                    }
                    else
                    {
                        for ( int i = 0;i < updates.length; i++ ) stm.executeUpdate( updates[ i ] );
                    }
                }
                  if ( ret != null ) ret.setResults( null );
                stm.close();
            }
            else
            {
                if ( sql instanceof BlobUpdate )
                {
                    stm.close();

                    String query = sql.toString();
                    PreparedStatement prepared = con.prepareStatement( query );
                    // Read and execute failures close the prepared statement and leave as
                    // SQLException, so execute's error path treats a stream IOException like a
                    // database error.
                    try
                    {
                        // Parameter 1 takes the byte array when it is set; otherwise it takes the
                        // whole stream read into memory, or null when there is no stream.
                        byte[] bytes = ((BlobUpdate)sql).getBytes();
                        if ( bytes != null ) prepared.setBytes( 1, bytes );
                        else
                        {
                            InputStream is = ((BlobUpdate)sql).getInputStream();
                            // Reads the whole stream and stores all of its bytes.
                            prepared.setBytes( 1, is != null ? is.readAllBytes() : null );
                        }
                        prepared.execute();
                    }
                    catch ( IOException ex ) { prepared.close(); throw new SQLException( "Error reading blob stream", ex ); }
                    catch ( SQLException ex ) { prepared.close(); throw ex; }
                    if ( ret != null ) ret.setResults( null );
                    prepared.close();
                }
                else
                {
                    stm.close();

                    if ( ! ( sql instanceof UpdateQuery ) ) SQLExecuter.as.write( "SQL_GENERIC: " + sql.getClass() + "\n" );

                    // Keys are requested only when a caller waits for them, the query is an
                    // Insert, and an AutoKeyRetriever exists for this URL.
                    boolean generateKeys = ret != null && ( sql instanceof Insert ) && retriever != null;

                    PreparedStatement prepared = null;
                    if ( generateKeys ) prepared = con.prepareStatement( sql.toString(), PreparedStatement.RETURN_GENERATED_KEYS );
                    else prepared = con.prepareStatement( sql.toString() );

                    try
                    {
                        ((UpdateQuery)sql).fillParameters( prepared );
                        prepared.executeUpdate();
                    }
                    catch ( SQLException ex ) { prepared.close(); throw ex; }

                    // The prepared statement is passed to getAutoKeys and is not closed here.
                    if ( generateKeys ) ret.setResults( retriever.getAutoKeys( prepared, sql.toString() ) );
                    else
                    {
                        if ( ret != null ) ret.setResults( null );
                        prepared.close();
                    }
                }
            }
        }
        else
        {
            stm.close();
            if ( ret != null ) ret.setResults( null );
        }
    }

    private void executeBegin( Executer exe, Statement stm, SQLQuery sql, Retriever ret )
        throws SQLException
    {
        currentTransactionExecuter = exe;
        stm.execute( sql.toString() );
        stm.close();
        if ( ret != null ) ret.setResults( null );
    }

    private void executeBlobSelect( Statement stm, SQLQuery sql, Retriever ret )
        throws SQLException
    {
        stm.close();

        String query = sql.toString();
        PreparedStatement prepared = con.prepareStatement( query );
        try
        {
            ResultSet rs = prepared.executeQuery();
            if ( ret != null )
            {
                // Only column 1 of the first row is returned, as a 1x1 array, and no row gives
                // null results. Without a retriever the query still runs.
                if ( rs.next() ) ret.setResults( new Object2DArray( new Object[][] {{ rs.getBytes( 1 ) }} ) );
                else ret.setResults( null );
            }
            rs.close();
        }
        finally
        {
            prepared.close();
        }
    }

    private void executeSelect( Statement stm, SQLQuery sql, Retriever ret )
        throws SQLException
    {
        ResultSet rs = stm.executeQuery( sql.toString() );
        // With a retriever the statement stays open: closing a Statement closes its ResultSet, and
        // ResultSet2DArray receives that ResultSet.
        if ( ret != null ) ret.setResults( new ResultSet2DArray( rs ) );
        else stm.close();
    }

    private void executeEndTransaction( Statement stm, SQLQuery sql, Retriever ret )
        throws SQLException
    {
        // Cleared before running, so execute neither rolls back nor drains after a failing COMMIT
        // or ROLLBACK.
        currentTransactionExecuter = null;
        stm.execute( sql.toString() );
        stm.close();
        if ( ret != null )
        {
            ret.setResults( null );
        }
    }

    /**
     * Called from caller threads. Any insert clears noQuerysForCurrentTransaction; if the task
     * belongs to another executer, execute sets the flag again and run goes back to waiting. It
     * notifies only when run is waiting, and after stopRunner it throws instead of queuing.
     */
    protected synchronized void insertWork( Executer exe, SQLQuery sql, Retriever retriever )
    {
	if ( runnerRunning )
        {
            SQLTask task = new SQLTask();
            task.executer = exe;
            task.query = sql;
            task.retriever = retriever;

            works.add( task );

            List<SQLTask> executerTasks = tasksByExecuter.get( exe );
            if ( executerTasks == null )
            {
                executerTasks = Collections.synchronizedList( new LinkedList<SQLTask>() );
                tasksByExecuter.put( exe, executerTasks );
            }

            executerTasks.add( task );

            noQuerysForCurrentTransaction = false;
	    if ( waitingForTasks )
            {
		waitingForTasks = false;
		notifyAll();
	    }
	}
	else throw new RuntimeException( "This runner is STOPPED!!!" );
    }

    private String debugStatusSingle()
    {
	return "Runner " + number +
		"/worksSz:" + works.size() +
		"/runnerRunning:" + runnerRunning +
		"/waitingForWorks:" + waitingForTasks +
		"/noQuerysForCurrentTransaction:" + noQuerysForCurrentTransaction;
    }

    /**
     * This runner's line comes first, then one line for every runner in the static list, which
     * includes this one again.
     */
    public String debugStatus()
    {
	StringBuilder buffer = new StringBuilder();
	for ( Runner r : runners )
	{
            buffer.append( r.debugStatusSingle() );
	    buffer.append( "\n" );
	}
	return debugStatusSingle() + "\nFULL_RUNNER_DEBUG:\n" + buffer.toString();
    }
}
