/*
 * Singleton that drives update runs and tells registered UpdateListeners when a run starts and
 * ends. executeUpdates keeps the updates UpdaterLogic reports as new and sorts them. It runs each
 * one starting at or above its module's version through UpdaterLogic and then reports the
 * completed ones. The deprecated executeUpdate calls collect updates into UPDATE_LIST and hand the
 * run to an UpdateWindow on the event thread. That window calls back getCurrentVersion, getUpdates
 * and the notify methods.
 */
package com.renratra.module.updater;

import com.renratra.utils.error.ErrorLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

public class Updater {

	/**
	 * Created on the first getInstance call.
	 */
	private static Updater INSTANCE = null;

	private final List<AbstractUpdate> UPDATE_LIST = new LinkedList<AbstractUpdate>();
	private final List<UpdateListener> updateListeners = new LinkedList<UpdateListener>();
	private Exception updateError = null;
	/**
	 * A negative value means not yet read; getCurrentVersion reads it from UpdaterProvider once
	 * and then returns the cached value.
	 */
	private double version = -1;

	private Updater(){
	}

	public static Updater getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Updater();
		}
		return INSTANCE;
	}


	public static void setDBUserForUpdate(String url, String user, String pass) {
		UpdaterProvider.setDBUserForUpdate(url, user, pass);
	}


	public void executeUpdates(List<AbstractUpdate> updates) throws Exception {
		executeUpdates(updates.toArray(new AbstractUpdate[updates.size()]));
	}

	public void executeUpdates(AbstractUpdate ... updates) throws Exception {
		List<AbstractUpdate> newUpdates = UpdaterLogic.getInstance().getNewUpdatesFrom(updates);
		// Sorting uses AbstractUpdate's natural ordering, so updates run in that order whatever
		// order they were passed in.
		Collections.sort(newUpdates);
		List<AbstractUpdate> updatesDone = new LinkedList<AbstractUpdate>();
		// Progress numbering skips UpdateModuleVersionChecker entries; the total passed on is the
		// count of all given updates, not only the new ones.
		int number = 1;
		if (! newUpdates.isEmpty()) {
			notifyUpdateStarted();
		}
		for (AbstractUpdate update : newUpdates) {
			if (update.getStartVersion() >= UpdaterLogic.getInstance().getModuleVersion(update)) {
				UpdaterLogic.getInstance().executeUpdate(number, updates.length, update);
				updatesDone.add(update);
				if (! (update instanceof UpdateModuleVersionChecker)) {
					number++;
				}
			}
		}
		if (! updatesDone.isEmpty()) {
			UpdaterLogic.getInstance().updatesCompleted(updatesDone.size() , updatesDone);
		}
		// Listeners always hear done here, even when nothing ran and started was never sent.
		notifyUpdateDone();
	}

	@SuppressWarnings("unchecked")
	@Deprecated
	public void executeUpdate(boolean showWindow, boolean haltOnError, Class<? extends AbstractUpdate> ... updateClass) throws Exception {
		AbstractUpdate[] updates = new AbstractUpdate[updateClass.length];
		for (int i = 0; i < updates.length; i++) {
			// Each class needs an accessible no-argument constructor; reflection failures
			// propagate to the caller.
			updates[i] = updateClass[i].newInstance();
		}
		executeUpdate(showWindow, haltOnError, updates);
	}
	
	@Deprecated
	public void executeUpdate(final boolean showWindow, final boolean haltOnError, final AbstractUpdate... updates) throws Exception {
		Runnable toRun = new Runnable() {
			
			@Override
			public void run() {
				updateError = null;
				// Appended, so updates from earlier calls stay in the list that getUpdates reads.
				UPDATE_LIST.addAll(Arrays.asList(updates));
				try {
					new UpdateWindow(Updater.this).update(showWindow, haltOnError);
				} catch (Exception e) {
					ErrorLogger.logException(e);
					if (haltOnError) {
						updateError = e;
					}
				}
			}
		};
		// Runs directly on the event thread, otherwise waits with invokeAndWait, so updateError is
		// set before it is checked below.
		if (SwingUtilities.isEventDispatchThread()) {
			toRun.run();
		} else {
			SwingUtilities.invokeAndWait(toRun);
		}
		// updateError is set only when haltOnError was requested.
		if (updateError != null) {
			throw updateError;
		}
	}

	protected double getCurrentVersion() throws NoDBManagerFoundException, Exception {
		if (version < 0) {
			version = UpdaterProvider.getInstance().getVersion();
		}
		return version;
	}

	protected List<AbstractUpdate> getUpdates() throws Exception {
		return UpdaterLogic.getInstance().getNewUpdatesFrom(UPDATE_LIST.toArray(new 
				AbstractUpdate[UPDATE_LIST.size()]));
	}

	public void addUpdateListener(UpdateListener listener) {
		updateListeners.add(listener);
	}

	public void removeUpdateListener(UpdateListener listener) {
		updateListeners.remove(listener);
	}

	protected void notifyUpdateStarted() {
		for (UpdateListener listener : updateListeners) {
			listener.updateStarted();
		}
	}
	
	protected void notifyUpdateDone() {
		for (UpdateListener listener : updateListeners) {
			listener.updateDone();
		}
	}
}
