/*
 * One-shot handoff from a Runner thread to a caller: setResults or setException stores the
 * outcome, then releases any thread blocked in waitForResults under this object's monitor. The
 * caller then reads the outcome through getResults.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

public class SQLRetriever implements Retriever
{
    private Virtual2DArray array = null;
    private Exception exception = null;

    private boolean released = false;

    public synchronized void waitForResults()
    {
	if ( ! released )
        {
            // An interrupt ends the wait early, and getResults then reports it as an error.
            try { do { wait( 500 ); } while ( ! released ); }
            catch( InterruptedException ex )
            {
                Thread.currentThread().interrupt();
                if ( ! released ) exception = ex;
            }
        }
    }

    public void setResults( Virtual2DArray results )
    {
	array = results;

	synchronized( this )
	{
	    released = true;
	    notifyAll();
	}
    }

    public void setException( Exception ex )
    {
	exception = ex;

	synchronized( this )
	{
	    released = true;
	    notifyAll();
	}
    }

    public Virtual2DArray getResults()
        throws DBException
    {
	// A stored exception takes precedence; otherwise results may be null, as for updates.
	if ( exception != null ) throw new DBException( exception );
	return array;
    }
}
