/*
 * Pools JDBC connections and hands out executers bound to them, looked up by caller keys. All
 * shared-executer requests reuse the first existing shared executer, while each exclusive executer
 * takes a connection of its own from the free list or from getNewConnection. Each connection gets
 * a started Runner that queues its work, and executeQuery routes a query to the runner of the
 * executer's connection. Releasing an executer moves its connection to the free list once no other
 * executer holds it, and clean then closes idle connections beyond one. The maps below are shared
 * by all these methods, and most public methods synchronize on the instance.
 */
package com.renratra.utils.db;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Update;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JDBCManager implements DBManager
{
	public final static int DEFAULT_MAX_CONNECTIONS = 10;
	public final static double DEFAULT_MAX_SHARED_RATIO = 0.8;
	public final static double DEFAULT_MAX_EXCLUSIVE_RATIO = 0.8;
	public final static int DEFAULT_MAX_FREE_CONNECTIONS = 1;
	
	private final int MAX_CONNECTIONS;
	private final int MAX_SHARED;
	private final int MAX_EXCLUSIVE;
	
	/**
	 * clean closes free connections until at most this many remain; with three idle connections,
	 * two are closed.
	 */
	private static final int MAX_FREE_CONNECTIONS = 1;
	
	private final String URL;
	private final String USER;
	private final String PASSWORD;
	private final SQLQuery[] INITIALIZE_SQL;
	
	/**
	 * Counts every open connection against MAX_CONNECTIONS; free holds idle open ones, shared and
	 * exclusive map executers to connections, the key maps map caller keys to executers, and
	 * runners holds one Runner per connection.
	 */
	private final List<Connection> connections = Collections.synchronizedList( new ArrayList<Connection>() );
	private final List<Connection> free        = Collections.synchronizedList( new ArrayList<Connection>() );
	private final Map<Executer,Connection> shared      = Collections.synchronizedMap( new HashMap<Executer,Connection>() );
	private final Map<Object,Executer> sharedKey       = Collections.synchronizedMap( new HashMap<Object,Executer>() );
	private final Map<Executer,Connection> exclusive   = Collections.synchronizedMap( new HashMap<Executer,Connection>() );
	private final Map<Object,Executer> exclusiveKey    = Collections.synchronizedMap( new HashMap<Object,Executer>() );
	private final Map<Connection, Runner> runners = Collections.synchronizedMap( new HashMap<Connection, Runner>() );
	
	private int defaultIdleSecs = 1800 ;
	
	private boolean readOnly = false;
	/**
	 * Static, so one call affects every instance; getReadOnly reports true if either flag is set.
	 */
	private static boolean readOnlyStatic = false;
	
	protected boolean silentMode = false ;
	
	
	/*
	 * CONSTRUCTORS
	 */
	
	
	public JDBCManager( String url, String user, String passwd, 
	        int maxCon, int maxConShared, int maxConExclusive, SQLQuery[] init ) throws DBException
	{
		// If no driver matches the URL, the constructor throws before any field is assigned.
		if( ! DriverProvider.loadDriverForURL( url ) ){
			throw new DBException( "Driver not found" );
		}
		
		MAX_CONNECTIONS = maxCon;
		MAX_SHARED      = maxConShared;
		MAX_EXCLUSIVE   = maxConExclusive;
		
		URL             = url;
		USER            = user;
		PASSWORD        = passwd;
		// A null init list becomes an empty array so the init loop in getNewConnection needs no
		// null check.
		if( init == null )
			INITIALIZE_SQL = new SQLQuery[0];
		else
			INITIALIZE_SQL = init;
	}
	
	
	public JDBCManager( String driverClass, String url, String user, String passwd, 
	        int maxCon, int maxConShared, int maxConExclusive, SQLQuery[] init) throws DBException
	{
		try
		{
			// This constructor loads the driver by class name rather than by URL.
			Class.forName( driverClass );
		}
		catch( ClassNotFoundException ex )
		{
			throw new DBException(ex);
		}
		
		MAX_CONNECTIONS = maxCon;
		MAX_SHARED      = maxConShared;
		MAX_EXCLUSIVE   = maxConExclusive;
		
		URL             = url;
		USER            = user;
		PASSWORD        = passwd;
		if( init == null )
			INITIALIZE_SQL = new SQLQuery[0];
		else
			INITIALIZE_SQL = init;
	}
	
	
	@Override
	public void setSilentMode( boolean silent ){
		this.silentMode = silent ;
	}
	
	
	public void setIdleSecondsLimit( int secs )
	{
		defaultIdleSecs = secs;
		// Besides storing the limit, it is passed to the static ConnectionTimer default delay.
		ConnectionTimer.setDefaultDelay( secs );
	}
	
	
	/**
	 * closedConn and runner are both null for a fresh connection; on reconnect they carry the dead
	 * connection and its runner, which is kept and rebound.
	 */
	private Connection getNewConnection( Connection closedConn, Runner runner ) throws DBException
	{
		// Removing the dead connection first keeps it from counting toward the limit; with
		// MAX_CONNECTIONS 10 and 10 open, a reconnect still succeeds.
		if( closedConn != null )
			connections.remove( closedConn );
		
		if( connections.size() >= MAX_CONNECTIONS )
			throw new DBException( "Maximum connections reached.\nExclusive executers: " + exclusiveKey );
		
		Connection con = null;
		try
		{
			// A null or empty user opens the connection from the URL alone.
			if( USER != null && !"".equals(USER) )
				con = DriverManager.getConnection( URL, USER, PASSWORD );
			else
				con = DriverManager.getConnection( URL );
		}
		catch( SQLException ex )
		{
			throw new DBException(ex);
		}
		
		try{
		    // Failing to set serializable isolation is only logged; the connection is still used.
		    con.setTransactionIsolation( Connection.TRANSACTION_SERIALIZABLE );
		}
		catch( SQLException ex ){
		    ErrorLogger.log( "Couldn't set the connection in serializable mode!" );
		}
		
		try
		{
			// If autocommit can't be set, the connection is closed before throwing; it is not yet
			// in connections, so nothing else tracks it.
			con.setAutoCommit( true );
		}
		catch( SQLException ex )
		{
			try{
				con.close();
			}
			catch( SQLException closeEx ){
				ErrorLogger.log( "Couldn't close the connection!" );
			}
			throw new DBException(ex);
		}
		
		connections.add( con );
		
		// Reconnect path: executers pointing at the dead connection are moved to the new one;
		// shared executers are only checked when no exclusive executer matched.
		if( runner != null ){
			runners.remove( closedConn );
			
			Iterator<Executer> en = exclusive.keySet().iterator();
			boolean isExclusive = false;
			while( en.hasNext() )
			{
				Executer exe = en.next();
				if( exclusive.get( exe ) == closedConn )
				{
					exclusive.put( exe, con );
					
					isExclusive = true;
				}
			}
			if( ! isExclusive ){
			    en = shared.keySet().iterator() ;
			    while (en.hasNext()) {
			        final Executer exe = en.next() ;
			        if (shared.get(exe) == closedConn)
			            shared.put(exe, con) ;
			    }
			}
		}
		else
		{
			// Fresh path: a new runner thread is started and a ConnectionTimer is created for this
			// connection and runner.
			runner = new Runner( con, this );
			runner.start();
			
			new ConnectionTimer( con, this, runner );
		}
		runners.put( con, runner );
		
		// Create Initialize script
		Executer exe = new SQLExecuter(this);
		
		// First backend initialization
		String[] initBackend = runner.getBackend().getInitQuery();
		// Backend init queries, then INITIALIZE_SQL, are queued on the runner before any caller
		// work, under a throwaway executer with no retriever.
		if( initBackend != null && initBackend.length > 0 ){
			for( String sql : initBackend )
				runner.insertWork( exe, new Update(sql), null );
		}
		
		// Then standard initialization
		for( int i = 0; i < INITIALIZE_SQL.length; i++ )
			runner.insertWork( exe, INITIALIZE_SQL[i], null );
		
		return con;
	}
	
	
	private synchronized Executer getSharedExecuter() throws DBException
	{
		Executer exe;
		Connection con;
		
		if( !shared.isEmpty() )
		{
			// reuse the first shared executer
			exe = shared.keySet().iterator().next();
		}
		else
		{
			// An idle connection is taken from the head of the free list before a new one is
			// opened.
			if( !free.isEmpty() )
			{
				con = (Connection)free.get(0);
				free.remove( 0 );
			}
			else
				con = getNewConnection( null, null );
			
			exe = new SQLExecuter(this);
			shared.put( exe, con );
		}
		
		return exe;
	}
	
	
	@Override
	public synchronized Executer getSharedExecuter( Object key ) throws DBException
	{
		Executer exe = null;
		
		// The same key always returns the same executer until it is released.
		exe = sharedKey.get( key );
		if( exe == null )
		{
			exe = getSharedExecuter();
			sharedKey.put( key, exe );
		}
		
		return exe;
	}
	
	
	@Override
	public synchronized void releaseSharedExecuter( Executer executer ) throws DBException
	{
		Connection con = null;
		
		con = shared.get( executer );
		
		if( con == null )
			return;
		else
		{
			shared.remove( executer );
			// The connection goes back to free only if no other shared executer still maps to it.
			if( ! shared.containsValue( con ) )
				free.add( con );
			
			clean();
		}
	}
	
	
	@Override
	public synchronized void releaseSharedExecuter( Object key ) throws DBException
	{
		Executer exe = null;
		
		exe = sharedKey.get( key );
		if( exe == null )
			return;
		
		sharedKey.remove( key );
		
		// Several keys can map to one executer; with keys A and B on it, releasing A keeps it and
		// releasing B then frees it.
		if( ! sharedKey.containsValue( exe ) )
			releaseSharedExecuter( exe );
		
		clean();
	}
	
	
	private synchronized Executer getExclusiveExecuter() throws DBException
	{
		// Don't reuse connections already in use
		Connection con;
		
		// Never takes a connection held by a shared executer, only an idle or new one.
		if( !free.isEmpty() )
		{
			con = (Connection)free.get( 0 );
			free.remove( 0 );
		}
		else
			con = getNewConnection( null, null );
		
		Executer exe = new SQLExecuter(this);
		exclusive.put( exe, con );
		
		return exe;
	}
	
	
	@Override
	public synchronized Executer getExclusiveExecuter( Object key ) throws DBException
	{
		Executer exe = null;
		
		exe = exclusiveKey.get( key );
		if( exe == null )
			exe = getExclusiveExecuter();
		
		exclusiveKey.put( key, exe );
		
		return exe;
	}
	
	
	@Override
	public synchronized void releaseExclusiveExecuter( Executer executer ) throws DBException
	{
		Connection con = null;
		
		if( executer == null )
			con = null;
		else
			con = exclusive.get( executer );
		
		if( con == null )
			return;
		else
			exclusive.remove( executer );
		
		if( ! exclusive.containsValue( con ) )
			free.add( con );
		
		// Only the first key found for this executer is removed; the loop breaks right after
		// removing it.
		if( exclusiveKey.containsValue( executer ) )
		{
			Object key;
			
			for( Iterator iterator = exclusiveKey.keySet().iterator(); iterator.hasNext(); )
			{
				key = iterator.next();

				if( executer == exclusiveKey.get( key ) )
				{
					exclusiveKey.remove( key );
					break;
				}
			}
		}
		
		clean();
	}
	
	
	@Override
	public synchronized void releaseExclusiveExecuter( Object key ) throws DBException
	{
	    // An Executer passed as the key is released directly instead of being looked up.
	    if( key instanceof Executer )
	        releaseExclusiveExecuter( (Executer)key );
	    else {
	        Executer exe = null;

	        exe = exclusiveKey.get( key );
	        if( exe == null )
	            return;

	        exclusiveKey.remove( key );

	        if( ! exclusiveKey.containsKey( key ) )
	            releaseExclusiveExecuter( exe );

	        clean();
	    }
	}
	
	
	private void clean() throws DBException
	{
		if( free.size() > MAX_FREE_CONNECTIONS )
		{
			int i = 0;
			Connection con;
			while( free.size() > MAX_FREE_CONNECTIONS )
			{
				// Each surplus connection is taken from the head of free, its runner stopped and
				// unmapped, and it is removed from connections before closing; a close failure
				// throws and leaves the remaining surplus open.
				con = (Connection)free.get( 0 );
				free.remove( 0 );
				
				Runner r = (Runner)runners.get( con );
				r.stopRunner();
				runners.remove( con );
				
				connections.remove( con );
				try
				{
					con.close();
					i++;
				}
				catch( SQLException ex )
				{
					throw new DBException(ex);
				}
			}
		}
	}
	
	
	@Override
	public synchronized void executeQuery(
			  Executer executer
			, SQLQuery query
			, Retriever retriever
	) throws DBException
	{
		// Shared executers are checked first, then exclusive; work is queued on the runner, so
		// results reach the caller through the retriever.
		Connection con = shared.get( executer );
		if( con == null )
			con = exclusive.get( executer );
		if( con == null )
			throw new DBException( "Executer not valid." );
		
		Runner runner = (Runner)runners.get( con );
		runner.insertWork( executer, query, retriever );
	}
	

	/**
	 * Runners are stopped before their connections close; an SQLException ends the loop and skips
	 * closing the remaining connections and the executers.
	 */
	@Override
	public void close() throws DBException
	{
		for( Map.Entry<Connection, Runner> entry : runners.entrySet() ){
			System.out.println( "\t-> stopping runner <" + entry.getValue() + ">" );
			entry.getValue().stopRunner();
		}
		
		try
		{
			for( int i = 0; i < connections.size(); i++ ){
			    System.out.println( "\t-> Closing connection <" + i + ">" );
				connections.get( i ).close();
			}
		}
		catch( SQLException ex )
		{
			throw new DBException(ex);
		}
		
		for( Executer exe : shared.keySet() )
			exe.close();
		for( Executer exe : exclusive.keySet() )
			exe.close();
	}
	
	
	protected Connection reconnect( Connection conn ){

		Connection newConn = null;

		try{
			// The existing runner is passed so getNewConnection rebinds executers instead of
			// starting a new runner; any DBException is logged and turned into a RuntimeException.
			newConn = getNewConnection( conn, runners.get(conn) );
			return newConn;
		}
		catch( DBException ex ){

			ErrorLogger.logException( ex );

			throw new RuntimeException( "Can't reconnect to database." );
		}
	}
	
	
	// Sets the read-only flag for all instances
	public void setReadOnlyMandatoryToAllInstances(boolean ro)
	{
		readOnlyStatic = ro;
	}
	
	
	// Sets the read-only flag for this instance
	@Override
	public void setReadOnly(boolean ro)
	{
		readOnly = ro;
	}
	
	
	@Override
	public boolean getReadOnly()
	{
		if( readOnly || readOnlyStatic )
			return true;
		else
			return false;
	}
	
	
	/**
	 * Builds a debug string such as "Con=<connection>/closed:false/<runner status>".
	 */
	public String getRunnerInfoForExecuter( SQLExecuter exe )
	{
		String str = null;
		
		Connection con = shared.get( exe );
		if( con == null )
			con = exclusive.get( exe );
		
		if( con == null )
			str = "Connection=NULL";
		else
		{
			try{
				str = "Con=" + con + "/closed:" + con.isClosed();
			}
			catch( Exception ex ){
				ex.printStackTrace( System.out );
			}
		}
		if( con != null )
		{
			Runner runner = (Runner)runners.get( con );
			if( runner != null )
				str += "/" + runner.debugStatus();
		}
		
		return str;
	}
	
	
	protected String getUrl(){
		return URL ;
	}
}
