/*
 * Runs a LoadAction off the event thread while its LoadingDialog is shown, then closes the dialog
 * whether the action returns or throws.
 */
package com.renratra.utils.dataedition.ui.loading;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class LoadingThread extends Thread {

	private final LoadAction action;
	private final LoadingDialog dialog;
	private final Window owner;
	private final Exception ownerStack;

	public LoadingThread(LoadingDialog dialog, Window owner,  LoadAction action, Exception mainThread) {
		this.dialog = dialog;
		this.action = action;
		this.owner = owner;
		this.ownerStack = mainThread;
	}
	
	@Override
	public void run() {
		boolean done = false;
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					dialog.startLoading();
				}
			});
			action.run();
		} catch(Throwable e) {
			dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			dialog.stopLoading();
			// Marks the dialog as closed so the finally block does not close it a second time.
			done = true;
			// The creator's stack is logged before the failure itself, which ties the error to
			// where loading started.
			ErrorLogger.logException(ownerStack);
			ErrorLogger.logException(e);
		} finally {

			if (!done) {
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				dialog.stopLoading();
			}
		}
	}
	
}
