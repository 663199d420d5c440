/*
 * Shows a modal log dialog that checks for pending updates through its Updater, runs them in order
 * and writes progress into a text area. update() stores the flags, reads the current version and
 * the list of updates, then shows the window. The first activation of the window runs doUpdates,
 * logs the outcome and closes the window unless it should stay open. The fields updates, keep, ok
 * and error carry state from update() to the window listener. close() hides and disposes the
 * window, then tells the Updater's listeners that the run is done.
 */
package com.renratra.module.updater;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class UpdateWindow extends EvoDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JTextArea logText;
	private JButton closeButton;
	private final List<AbstractUpdate> updates = new LinkedList<AbstractUpdate>();
	private final Updater updater;
	private boolean showWindow = false;
	private boolean haltOnError = false;
	/**
	 * True keeps the window open after activation; it is set from showWindow or by a failed check
	 * in update().
	 */
	private boolean keep = false;
	private double version = 0;
	/**
	 * Holds a failure from the activation handler so update() can rethrow it after the modal
	 * window returns.
	 */
	private Exception error = null;
	/**
	 * Set once doUpdates succeeds, so a later activation of the window does not run the list
	 * again.
	 */
	private boolean ok = false;
	
	protected UpdateWindow(Updater updater) {
		this.updater = updater;
		setupComponents();
	}

	private void setupComponents() {
		setTitle("Actualização do Software");
		setSize(800, 600);
		logText = new JTextArea();
		logText.setLineWrap(true);
		logText.setWrapStyleWord(true);
		logText.setEditable(true);
		JScrollPane scp = new JScrollPane(logText, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		closeButton = new JButton("Fechar");
		setLayout(new BorderLayout());
		add(scp, BorderLayout.CENTER);
		add(closeButton, BorderLayout.SOUTH);
		closeButton.setEnabled(false);
		closeButton.addActionListener(this);
		// Closing from the frame is left to windowClosing, which acts only once the close button
		// is enabled, that is, after the run.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setLocationRelativeTo(null);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (closeButton != null && closeButton.isEnabled()) {
					close();
				}
			};
			// The updates run here, on the event thread, inside the activation of the modal
			// window; ok and error stop a later activation from running them twice.
			public void windowActivated(WindowEvent e) {
				try {
					if (error == null && !ok) {
						if (!updates.isEmpty()) {
							SwingUtilities.invokeLater(new Runnable() {
								
								@Override
								public void run() {
									// This is queued, so with showWindow false the window hides
									// after this handler ends, and hiding it lets the blocked
									// setVisible(true) in update() return.
									setVisible(showWindow);
								}
							});
							keep = showWindow;
							log("Existe" + (updates.size() > 1 ? "m " :
								" ") + updates.size() + " actualiza" + (updates.size() > 1 ?
								"ções... " : "ão\n"));
							notifyUpdateStarted();
							ok = doUpdates(version);
							if (ok) {
								log("**** Actualizações terminadas ****\n");
							} else {
								log("**** Actualizações abortadas ****\n");
								log("\nPode favor contacte a RENRATRA\n");
								// A failed run becomes an error only with haltOnError, and only
								// then does update() throw.
								if (haltOnError) {
									error = new Exception("Erro ao correr as actualizações!");
								}
							}
						}
						// keep stays false when there was nothing to run and no earlier check
						// failed, or when showWindow is false, so the window closes without user action.
						if (!keep) {
							close();
						}
					}
				} catch (Exception ex) {
					error = ex;
					ErrorLogger.logException(ex);
				} finally {
					// The button is enabled after success, failure or an exception, so the user
					// can always dismiss the window.
					closeButton.setEnabled(true);
				}
			};
		});
		setModalityType(ModalityType.APPLICATION_MODAL);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(closeButton)) {
			close();
		}
	}
	
	public void close() {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				setVisible(false);
				dispose();
				notifyUpdateDone();
			}
		});
	}

	/**
	 * Call this before the window is shown: it fills updates and, when there are any, shows the
	 * modal window, which runs them and returns once it is hidden, so a halting error is thrown
	 * here. A failure while checking is logged, clears the list and keeps the window open to show
	 * the error.
	 */
	protected void update(boolean showWindow, boolean haltOnError) throws Exception {
		this.showWindow = showWindow;
		this.haltOnError = haltOnError;
		log("A verificar a existência de actualizações...\n");
		try {
			version = updater.getCurrentVersion();
			log("Versão actual: " + version + "\n");
			updates.addAll(updater.getUpdates());
		} catch (Exception ex) {
			// After a failed check the list is cleared, so activation finds nothing to run, and
			// keep stops it from closing the window that shows the error.
			keep = true;
			log("Erro a verificar actualizações!!!");
			ErrorLogger.logException(ex);
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					setVisible(true);
				}
			});
			updates.clear(); 
		}
		// With no updates and no failed check, listeners hear done at once and the window is never
		// shown.
		if (updates.isEmpty() && !keep) {
			notifyUpdateDone();
		} else if (!updates.isEmpty()) {
			setVisible(true);
		}
		if (error != null) {
			throw error;
		}
	}

	private void log(final String newLog) {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				logText.append(newLog);
			}
		});
	}
	
	private boolean doUpdates(double last) {
		boolean updateOK = true;
		log("**** A realizar actualizações... **** \n");
		// The loop condition stops at the first update that fails, so later updates are skipped.
		for (int n = 0; updateOK && n < updates.size(); n++) {
			AbstractUpdate update = updates.get(n);
			// Only logs a warning when start is not below end, and an UpdateModuleVersionChecker
			// whose start equals its end is exempt; the update still runs.
			if (update.getStartVersion() >= update.getEndVersion() && (!(update instanceof UpdateModuleVersionChecker) || update.getStartVersion() != update.getEndVersion())) {
				ErrorLogger.logException(new Exception("start version >= end version ( " + update.toString() + " )"));
			}
			// Runs only updates starting at or above the recorded module version: with the module
			// at 2.0, 1.5→2.0 is skipped and 2.0→2.1 runs.
			if (update.getStartVersion() >= UpdaterLogic.getInstance().getModuleVersion(update)) {
				String msg = "  " + update + "... \n";
				String[] changes = update.listChanges();
				for (int c = 0; c < changes.length; c++) {
					msg += "     " + changes[c] + "\n";
				}
				log(msg);
				try {
					update.doUpdate();
					last = update.getEndVersion();
					// Records the new version right after each success, so the next
					// getModuleVersion check sees it.
					UpdaterLogic.getInstance().setVersion(update);
				} catch (Exception ex) {
					updateOK = false;
					log("ERRO ! ! !\nA abortar actualizações\n");
					String errorToLog = "";
					ex.printStackTrace();
					ex.printStackTrace(System.out);
					// Joins the stack frames, one per line, so the failure appears in the window
					// log.
					if (ex.getStackTrace() != null) {
						for (StackTraceElement el : ex.getStackTrace()) {
							errorToLog += el.toString() + "\n";
						}
					}
					log(errorToLog);
				}
			}
		}
		return updateOK;
	}

	private void notifyUpdateStarted() {
		updater.notifyUpdateStarted();
	}
	
	private void notifyUpdateDone() {
		updater.notifyUpdateDone();
	}
}
