/*
 * Shows the progress of an update run in a single modeless dialog built on an UpdaterPanel.
 * setCurrentUpdate fills in the current update and the overall progress bar. setCompleted turns
 * the panel into a report with an optional auto-continue countdown, and setError turns it into an
 * error report with an exit button. close() hides and disposes the dialog and notifies Updater
 * listeners only when ok is set.
 */
package com.renratra.module.updater;

import com.renratra.module.updater.ui.UpdaterPanel;
import com.renratra.project.ProjectTools;
import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

public class UpdaterDialog extends EvoDialog {

	private static final long serialVersionUID = 1L;

	private static UpdaterDialog instance;
	
	/**
	 * Synchronized so only one dialog is created; it is packed, centred and shown later.
	 */
	protected synchronized static UpdaterDialog getInstance() {
		if (instance == null) {
			instance = new UpdaterDialog();
			instance.setModalityType(ModalityType.MODELESS);
			instance.setResizable(false);
			instance.showPackAndCenterLater();
		}
		return instance;
	}
	
	private UpdaterPanel panel;
	/**
	 * Countdown for auto-continue, decremented once per second by updateContinueButton.
	 */
	private int autoContinueSeconds = 59;
	private boolean ok = false;

	private UpdaterDialog() {
		setTitle(ProjectTools.getInstance().getProjectName()+" - Actualiza"+'ç'+'õ'+"es");
		panel = new UpdaterPanel();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The frame's close control works only once the close button is enabled.
				if (panel.getButtonClose().isEnabled()) {
					close();
				}
			};
		});
		setContentPane(panel);
	}
	
	private void close() {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				if (ok) {
					Updater.getInstance().notifyUpdateDone();
				}
				setVisible(false);
				dispose();
			}
		});
	}
	
	protected void setCurrentUpdate(int current, int total, AbstractUpdate update) {
		String processing = "...a calcular actualizações a aplicar";
		String from = update == null ? "?" : "" + update.getStartVersion();
		String to = update == null ? "?" : "" + update.getEndVersion();
		String description = update == null ? processing : update.getDescription("\n");
		// Shows the share done before the current update: current 3 of total 4 gives 2*100/4 =
		// 50%; if current-1 exceeds total it shows the processing text.
		String percentage = (current - 1) > total ? processing : (((current - 1) * 100) / total) + "%";
		panel.getUpdaterProgressPanel().getTextDescription().fill(description);
		panel.getUpdaterProgressPanel().getLabelFromVersion().setText(from);
		panel.getUpdaterProgressPanel().getLabelToVersion().setText(to);
		panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setMaximum(total);
		// The bar counts finished updates, so it stays one behind the update being applied.
		panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setValue(current - 1);
		panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setString(percentage);
		panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setStringPainted(true);
	}

	public void setCompleted(int howMany, double finalVersion, List<AbstractUpdate> updates) {
		// A null update first resets the labels and description, which the lines below then
		// replace with the report.
		setCurrentUpdate(howMany, howMany, null);
		panel.getButtonClose().setEnabled(true);
		panel.getUpdaterProgressPanel().setBorder(BorderFactory.createTitledBorder("Relatório de Actualização "));
		panel.getUpdaterProgressPanel().getTextDescription().fill(getRelat(updates));
		panel.getUpdaterProgressPanel().getLabelFrom().setText("Versão actual: " + finalVersion);
		panel.getUpdaterProgressPanel().getLabelFromVersion().setVisible(false);
		panel.getUpdaterProgressPanel().getLabelTo().setVisible(false);
		panel.getUpdaterProgressPanel().getLabelToVersion().setVisible(false);
		panel.getUpdaterProgressPanel().getProgress().setVisible(false);
		panel.getUpdaterProgressPanel().getLabelWait().setVisible(false);
		panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setMaximum(howMany);
		panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setValue(howMany);
		panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setString(howMany + " actualiza"+'ç'+'õ'+"es aplicadas com sucesso.");
		// Each call adds another listener to the same button.
		panel.getButtonClose().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// Any change to the box disables it, so the choice is made once; unchecking it leaves a
		// plain Continuar button and the countdown stops.
		panel.getCheckClose().addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				panel.getCheckClose().setEnabled(false);
				updateContinueButton();
			}
		});
		updateContinueButton();
	}

	public void setError(int number, int total, AbstractUpdate update, Exception e) {
		// Cleared so close() does not send done to listeners after a failed update.
		ok = false;
		panel.getUpdaterProgressPanel().setBorder(BorderFactory.createTitledBorder("Relatório de Actualização "));
		panel.getUpdaterProgressPanel().getTextDescription().fill("Contacte a Renratra!\nErro ao aplicar a seguinte actualização:\n    " + 
				update.getDescription("\n    ") + "\nDetalhes:\n" + ErrorLogger.convertThrowableToString(e));
		panel.getUpdaterProgressPanel().getProgress().setVisible(false);;
		panel.getUpdaterProgressPanel().getLabelWait().setText("...erro!");
		panel.getUpdaterProgressPanel().getLabelWait().setForeground(Color.RED);
		panel.getCheckClose().setVisible(false);
		panel.getButtonClose().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// The close button becomes an exit button with its own icon and tooltip.
		panel.getButtonClose().setText("Sair");
		panel.getButtonClose().setToolTipText("Sair da aplicação");
		panel.getButtonClose().setEnabled(true);
		panel.getButtonClose().setIcon(ImageIconLoader.loadImageIconSilent("com/renratra/module/updater/ui/icons/exit.png"));
	}
	
	private String getRelat(List<AbstractUpdate> updates) {
		String separator = "- - - - - - - - - - - - - - - -";
		String result = "Histórico de actualizações aplicadas\n\n";
		// The minimum is the first update's start version and the maximum is the largest end
		// version: 1.0→1.1 and 1.1→1.2 give 1.0 and 1.2; an empty list gives "?" for both.
		Double minVersion = null;
		Double maxVersion = null;
		for (AbstractUpdate update : updates) {
			if (minVersion == null) {
				minVersion = update.getStartVersion();
			}
			if (maxVersion == null || maxVersion < update.getEndVersion()) {
				maxVersion = update.getEndVersion();
			}
			result += separator + "\n";
			result += "Versão " +update.getStartVersion() + " para " + update.getEndVersion();
			result += "\n    " + update.getDescription("\n    ");
			result += "\n";
		}
		String minVersionString = minVersion == null ? "?" : minVersion.toString();
		String maxVersionString = maxVersion == null ? "?" : maxVersion.toString();
		result += separator + "\n\n";
		result += "Aplicadas " + updates.size() + " actualiza"+'ç'+'õ'+"es\n";
		result += "Aplicação actualizada da versão " + minVersionString + " para a "+ maxVersionString;
		return result;
	}

	private void updateContinueButton() {
		if (panel.getCheckClose().isSelected()) {
			// Each tick decrements first: from 59 the first call shows 58 and the 59th call
			// reaches 0 and closes, about 58 seconds after setCompleted.
			autoContinueSeconds--;
			panel.getButtonClose().setText("Continuar (" + autoContinueSeconds + ")");
			panel.getButtonClose().setToolTipText("<html>A aplicação inicializar-se-á automáticamente<br>dentro de <b>" + autoContinueSeconds + "</b> segundos</html>");
			if (autoContinueSeconds < 1) {
				close();
			} else {
				// Each tick uses a one-shot daemon Timer that cancels itself after one second and
				// calls back here, so the timers never keep the JVM running.
				final Timer timer = new Timer("Auto-continue Updater Timer", true);
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						timer.cancel();
						updateContinueButton();
					}
				}, 1000);
			}
		} else {
			panel.getCheckClose().setEnabled(false);
			panel.getButtonClose().setText("Continuar");
			panel.getButtonClose().setToolTipText(null);
		}
	}
}
