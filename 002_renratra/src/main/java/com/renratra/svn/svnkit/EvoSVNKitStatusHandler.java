/*
 * Acts as both status and event handler for SVNKit status runs and writes each item's node status
 * and file to standard output. With remote set, it also prints the revision carried by the
 * STATUS_COMPLETED event.
 */
package com.renratra.svn.svnkit;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;
import org.tmatesoft.svn.core.wc.SVNStatus;

/** Prints the status of each working copy item; remote also prints the repository revision at the end. */
public class EvoSVNKitStatusHandler implements ISVNStatusHandler, ISVNEventHandler {
  private final boolean remote;

  public EvoSVNKitStatusHandler(boolean remote) {
    this.remote = remote;
  }

  @Override
  public void handleStatus(SVNStatus status) {
    System.out.println(status.getNodeStatus() + " " + status.getFile());
  }

  @Override
  public void handleEvent(SVNEvent event, double progress) {
    if (remote && event.getAction() == SVNEventAction.STATUS_COMPLETED) {
      System.out.println("Status against revision: " + event.getRevision());
    }
  }

  @Override
  public void checkCancelled() { }
}
