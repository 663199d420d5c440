/*
 * Static entry points show a LicenseMessageDialog with a warning, information or error icon, and
 * keep the user's retry choice in a shared static flag. The dialog is always built and shown on
 * the Swing event thread. When the caller is already on that thread it runs directly. Otherwise
 * invokeAndWait blocks the caller until the modal dialog closes. Failures are logged, not thrown.
 */
package com.renratra.module.licensing.ui;

import com.renratra.utils.error.ErrorLogger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LicenseShowMessageDialog {

	/**
	 * Result of the most recently closed dialog, shared by every call and every thread.
	 */
	private static boolean retry = false;

	public static void showLicenseWarningDialog(String message, String windowTitle, String subTitle){
		// A null button text makes the dialog use its default label.
		showLicenseMessageDialog(LicenseMessageDialog.WARNING_LICENSE_ICON, message, windowTitle, subTitle, null);
	}

	public static void showLicenseInfoDialog(String message, String windowTitle, String subTitle){
		// The information variant always labels its first button "OK".
		showLicenseMessageDialog(LicenseMessageDialog.INFO_LICENSE_ICON, message, windowTitle, subTitle, "OK");
	}

	public static void showLicenseErrorDialog(String message, String windowTitle, String subTitle){
		showLicenseMessageDialog(LicenseMessageDialog.ERROR_LICENSE_ICON, message, windowTitle, subTitle, null);
	}

	public static boolean isRetry(){
		return retry;
	}

	private static void showLicenseMessageDialog(String imageFile, String message, String windowTitle, String subTitle, String okButtonText){
		try{
			// invokeAndWait cannot be called from the event dispatch thread, so that case shows
			// the dialog directly. In both cases the modal setVisible(true) blocks until the
			// dialog is hidden.
			if (SwingUtilities.isEventDispatchThread()){
				LicenseMessageDialog lmd = new LicenseMessageDialog(JOptionPane.getRootFrame(), imageFile, message, windowTitle, subTitle, okButtonText);
				lmd.pack();
				lmd.setVisible(true);
				retry = lmd.isRetry();
			}else{
				SwingUtilities.invokeAndWait(new Runnable(){
					@Override
					public void run() {
						LicenseMessageDialog lmd = new LicenseMessageDialog(JOptionPane.getRootFrame(), imageFile, message, windowTitle, subTitle, okButtonText);
						lmd.pack();
						lmd.setVisible(true);
						retry = lmd.isRetry();

					}

				});
			}
		}catch(Exception e){
			// On failure, retry keeps the value from the previous dialog.
			ErrorLogger.logException(e);
		}
	}
}
