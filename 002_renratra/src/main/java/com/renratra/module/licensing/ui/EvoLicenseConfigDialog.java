/*
 * Shows a modal dialog that collects a license serial and a user id. It checks that both are
 * non-blank and passes the trimmed values to the license logic for saving. Every way of leaving
 * the dialog sets the cancelled flag and then asks the logic to close the dialog. OK sets the flag
 * to false after a successful save. The window close button, Cancel, and a failed save set it to
 * true. Callers read isCancelled after the modal dialog returns to learn which outcome occurred.
 */
package com.renratra.module.licensing.ui;

import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class EvoLicenseConfigDialog extends EvoDialog {

	private static final long serialVersionUID = 1L;

	// Logic
	private EvoPublicLicenseLogic logic = null;

	// Components
	private JButton okButton = null;

	private JButton cancelButton = null;

	private JTextField serialTextField = null;

	private JTextField userTextField = null;

	// State
	private boolean cancelled = false;

	/**
	 * Being modal, showing this dialog blocks the caller until it is hidden; setupComponents must
	 * run first because setupListeners attaches to the buttons it creates.
	 */
	public EvoLicenseConfigDialog(EvoPublicLicenseLogic logic) {
		this.setModal(true);
		this.setTitle( EvoPublicLicenseLogic.LANG_MANAGER.get("licenseDialogTitle") );

		this.logic = logic;

		this.setupComponents();
		this.setupListeners();
	}

	private void setupComponents()
	{
		JLabel serialLabel = new JLabel( EvoPublicLicenseLogic.LANG_MANAGER.get("serialLabel") + ": ");
		this.serialTextField = new JTextField();
		JLabel useridLabel = new JLabel( EvoPublicLicenseLogic.LANG_MANAGER.get("useridLabel") + ": ");
		this.userTextField = new JTextField();

		this.okButton = new JButton( EvoPublicLicenseLogic.LANG_MANAGER.get("okButton") );
		this.cancelButton = new JButton( EvoPublicLicenseLogic.LANG_MANAGER.get("cancelButton") );

		// Three columns hold the icon, the labels and the fields, and only the field column grows.
		// The fourth row takes any extra height, keeping the three content rows at the top.
		JPanel panel = new JPanel(new MigLayout("fill, wrap", "[][][grow 100]", "[][][][grow 100]"));
		panel.setBorder(BorderFactory.createEtchedBorder());

		// The icon spans the three rows that hold the serial field, the user field and the
		// buttons.
		panel.add(new JLabel(ImageIconLoader.loadImageIconSilent("com/renratra/module/licensing/ui/icons/key_edit.png") ), "spany 3, w 70");
		panel.add(serialLabel, "");
		panel.add(this.serialTextField, "w 250, growx 100, wrap");
		panel.add(useridLabel, "");
		panel.add(this.userTextField, "w 250, growx 100, wrap");
		// split 2 places OK and Cancel together in one right-aligned cell that spans the label and
		// field columns.
		panel.add(this.okButton, "align right, spanx 2, split 2");
		panel.add(this.cancelButton);

		this.setLayout(new BorderLayout());

		this.add(panel, BorderLayout.CENTER);
	}

	private void setupListeners()
	{
		this.addWindowListener(new WindowAdapter()
		{
			// Closing from the title bar counts as a cancel, so cancelled becomes true.
			public void windowClosing(WindowEvent e)
			{
				EvoLicenseConfigDialog.this.cancelAction();
			}
		});

		this.okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				EvoLicenseConfigDialog.this.okAction();
			}
		});

		this.cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				EvoLicenseConfigDialog.this.cancelAction();
			}
		});
	}

	/**
	 * The serial is checked before the user id, and only the first missing value is reported.
	 * Trimming makes a value of "   " count as empty, so the dialog stays open for correction.
	 */
	private void okAction() {
		boolean valid = true;

		if (this.serialTextField.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this, EvoPublicLicenseLogic.LANG_MANAGER.get("noSerial"), EvoPublicLicenseLogic.LANG_MANAGER.get("errorTitle"), JOptionPane.ERROR_MESSAGE);
			valid = false;
		}
		if (valid && this.userTextField.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this, EvoPublicLicenseLogic.LANG_MANAGER.get("noUser"), EvoPublicLicenseLogic.LANG_MANAGER.get("errorTitle"), JOptionPane.ERROR_MESSAGE);
			valid = false;
		}

		if (valid) {
			try {
				// The same trimmed text that passed the checks is what gets saved.
				this.logic.saveLicenseSerialAndUser(this.serialTextField.getText().trim(), this.userTextField.getText().trim());
			} catch (Exception e) {
				// A failed save shows the error, then follows the cancel path, so isCancelled
				// returns true and the logic closes the dialog.
				DialogException.showException(e);

				this.cancelAction();
				return;
			}

			// Reset explicitly because an earlier cancel or failed save may have left the flag set
			// to true.
			this.cancelled = false;
			this.logic.closeDialog();
		}
	}

	private void cancelAction()
	{
		this.cancelled = true;

		// Closing is left to the logic instead of hiding the dialog here.
		this.logic.closeDialog();
	}

	/**
	 * Returns false after a successful save, and also before the dialog has closed, because the
	 * field starts false.
	 */
	public boolean isCancelled() {
		return this.cancelled;
	}
}
