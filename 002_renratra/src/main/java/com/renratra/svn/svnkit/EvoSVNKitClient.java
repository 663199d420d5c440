/*
 * Wraps SVNKit for checkouts and directory listings behind one shared client. Each public
 * operation first calls setupAndConnect, which registers the protocol factories and parses the
 * bean's URL. It then opens a repository session with the bean's credentials and builds a fresh
 * client manager wired to the long-lived update and status handlers. The operation then runs
 * against that state, and a finally block closes the session and the client manager's connections.
 * Because clientManager and svnUrl are overwritten by every connect, they are valid only between
 * setupAndConnect and close within one call.
 */
package com.renratra.svn.svnkit;

import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNListener;

import java.util.Collection;
import java.util.Iterator;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public class EvoSVNKitClient
{
	private static EvoSVNKitClient INSTANCE = null;

	/**
	 * Replaced on every setupAndConnect; checkout reads its update client only after connecting.
	 */
	private SVNClientManager clientManager;
	/**
	 * Parsed URL of the bean last connected, which checkout uses as the checkout source.
	 */
	private SVNURL svnUrl = null;

	/**
	 * Kept for the life of the client, so listeners added once are wired to every new client
	 * manager created later.
	 */
	final private EvoSVNKitUpdateEventHandler updateHandler = new EvoSVNKitUpdateEventHandler();
	final private EvoSVNKitStatusHandler statusHandler = new EvoSVNKitStatusHandler( true );

	private EvoSVNKitClient(){};

	/**
	 * Lazy creation under the class lock, so all callers share one client.
	 */
	public static synchronized EvoSVNKitClient getInstance()
	{
		if( INSTANCE == null )
		{
			INSTANCE = new EvoSVNKitClient();
		}
		return INSTANCE;
	}

	/**
	 * Listeners go to the update handler, which each new update client receives in
	 * setupAndConnect, so they get the events fired during checkout.
	 */
	public void addEvoSVNListener( EvoSVNListener listener )
	{
		updateHandler.addEvoSVNListener( listener );
	}

	public void removeEvoSVNListener( EvoSVNListener listener )
	{
		updateHandler.removeEvoSVNListener( listener );
	}

	/**
	 * The three setup calls register repository factories for http/https, svn and file URLs. They
	 * run on every connect before SVNRepositoryFactory.create resolves the URL.
	 */
	private SVNRepository setupAndConnect( EvoSVNBean bean ) throws SVNException
	{
		//setup library to use http:// and https:// protocols
		DAVRepositoryFactory.setup();
		// and svn:// and file:// (a local repository)
		SVNRepositoryFactoryImpl.setup();
		FSRepositoryFactory.setup();

		// parseURIDecoded takes the URL as plain, non-encoded text; a malformed URL raises
		// SVNException before any connection is made.
		svnUrl = SVNURL.parseURIDecoded( bean.getUrl() );

		//create a repository connection
		SVNRepository repository = SVNRepositoryFactory.create( svnUrl );

		//create authentication manager (using passed credentials)
		final ISVNAuthenticationManager authManager =
			SVNWCUtil.createDefaultAuthenticationManager(bean.getUsername(), bean.getPassword() );

		//and set it to be used with the connection
		repository.setAuthenticationManager( authManager) ;

		// client manager used for checkouts and status
		final ISVNOptions options = SVNWCUtil.createDefaultOptions( true );
		// Default options with a read-only configuration. The same credentials manager serves both
		// the repository session and the client manager.
		clientManager = SVNClientManager.newInstance( options, authManager );
		clientManager.getUpdateClient().setEventHandler( updateHandler );
		clientManager.getStatusClient().setEventHandler( statusHandler );

		return repository;
	}

	private void close()
	{
		// to properly close opened sockets or files
		if( clientManager != null )
		{
			// Closes the client manager's connections. Before the first connect, clientManager is
			// null and nothing is done.
			clientManager.shutdownConnections( false );
		}
	}

	public long checkout( EvoSVNBean bean ) throws SVNException
	{
		// The shorter overloads default to the HEAD revision and a recursive checkout.
		return checkout( bean, SVNRevision.HEAD );
	}

	public long checkout( EvoSVNBean bean, boolean isRecursive ) throws SVNException
	{
		return checkout( bean, SVNRevision.HEAD, isRecursive );
	}

	public long checkout( EvoSVNBean bean, SVNRevision revision ) throws SVNException
	{
		return checkout( bean, revision, true );
	}

	/**
	 * Used as both peg and operative revision. The value returned is the revision actually checked
	 * out into the bean's destination path.
	 */
	public long checkout( EvoSVNBean bean, SVNRevision revision, boolean isRecursive ) throws SVNException
	{
		SVNRepository repository = setupAndConnect( bean );
		try
		{
			SVNUpdateClient updateClient = clientManager.getUpdateClient();
			// Externals are fetched along with the working copy.
			updateClient.setIgnoreExternals( false );
			return updateClient.doCheckout( svnUrl, bean.getDestinationPath(), revision, revision, isRecursive );
		}
		finally
		{
			// Runs even when the checkout throws, so each call leaves no session or connection
			// open.
			repository.closeSession();
			close();
		}
	}

	/**
	 * Adds a node to root for each subdirectory directly under path, using its own connect/close
	 * cycle like checkout.
	 */
	public void listEntries( EvoSVNBean bean, EvoSVNKitNode root, String path ) throws SVNException
    {
		SVNRepository repo = setupAndConnect( bean );
		try
		{
			listEntries( root, repo, path );
		}
		finally
		{
			repo.closeSession();
			close();
		}
    }

	private void listEntries( EvoSVNKitNode root, SVNRepository repository, String path ) throws SVNException
    {
        // Get directory contents at the latest revision as a single Collection.
        Collection entries = repository.getDir( path, -1, null,(Collection) null );

        Iterator iterator = entries.iterator();
        while( iterator.hasNext() )
        {
            SVNDirEntry entry = (SVNDirEntry) iterator.next();
            // Files are skipped, and only one level is listed; subdirectories are not descended
            // into.
            if( entry.getKind() == SVNNodeKind.DIR )
            {
            	EvoSVNKitNode node = new EvoSVNKitNode( path, entry );
            	root.add( node );
            }
        }
    }

}
