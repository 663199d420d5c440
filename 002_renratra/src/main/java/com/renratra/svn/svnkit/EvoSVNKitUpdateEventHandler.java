/*
 * Turns SVNKit events into EvoSVNListener calls: UPDATE_COMPLETED hands its revision to
 * onUpdateComplete, and every other action becomes one text line for onUpdateEvent. Each event
 * goes to each registered listener in the order they were added.
 */
package com.renratra.svn.svnkit;

import com.renratra.svn.EvoSVNListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

/** Passes each update/checkout event to the listeners: one line per file, and the revision at the end. */
public class EvoSVNKitUpdateEventHandler implements ISVNEventHandler {
  /**
   * Copy-on-write so listeners can be added or removed while events are being delivered on another
   * thread.
   */
  private final List<EvoSVNListener> listeners = new CopyOnWriteArrayList<EvoSVNListener>();

  public void addEvoSVNListener(EvoSVNListener listener) { listeners.add(listener); }

  public void removeEvoSVNListener(EvoSVNListener listener) { listeners.remove(listener); }

  @Override
  public void handleEvent(SVNEvent event, double progress) {
    SVNEventAction action = event.getAction();
    for (EvoSVNListener l : listeners) {
      if (action == SVNEventAction.UPDATE_COMPLETED) {
        l.onUpdateComplete(event.getRevision());
      } else {
        // The line is the action's text, a space, then the local file path when the event has one,
        // otherwise the event's URL.
        l.onUpdateEvent(action + " " + (event.getFile() != null ? event.getFile().getPath() : event.getURL()));
      }
    }
  }

  @Override
  public void checkCancelled() { }
}
