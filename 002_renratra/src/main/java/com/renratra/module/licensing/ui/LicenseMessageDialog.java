/*
 * Builds a modal, always-on-top dialog that shows an icon, a subtitle and a read-only,
 * word-wrapped message. It offers two buttons. The first hides the dialog and records a retry
 * choice. The second ends the whole application through System.exit(0). A caller shows the dialog,
 * and once setVisible(true) returns it reads isRetry to decide what to do next. The three public
 * icon paths select the warning, information or error look.
 */
package com.renratra.module.licensing.ui;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

public class LicenseMessageDialog extends EvoDialog {

	/**
	 * Button label used when the caller passes null or blank text.
	 */
	private static final String DEFAULT_OK_BUTTON_TEXT = "Tentar Novamente";
	public static final String ERROR_LICENSE_ICON = "com/renratra/module/licensing/ui/icons/certificate_error.png";
	public static final String INFO_LICENSE_ICON = "com/renratra/module/licensing/ui/icons/certificate_information.png";
	public static final String WARNING_LICENSE_ICON = "com/renratra/module/licensing/ui/icons/certificate_warning.png";

	private static final long serialVersionUID = 1L;
	private JButton retryButton;
	private JButton exitButton;
	private JTextArea messageTextArea;

	private String message;
	private String imageFile;
	private String subTitle;
	private boolean retry = false;
	private String okButtonText = DEFAULT_OK_BUTTON_TEXT;

	/**
	 * APPLICATION_MODAL blocks input to every other window of the application. The fields are
	 * assigned before setupComponents because it reads the message, subtitle, icon path and button
	 * text.
	 */
	public LicenseMessageDialog(Frame parent, String image, String message, String windowTitle, String subTitle, String okButtonText){
		super(parent, true);
		this.setAlwaysOnTop(true);
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setTitle(windowTitle);
		this.imageFile = image;
		this.message = message;
		this.subTitle = subTitle;
		// Example: null or "  " gives the default label, while "OK" is kept as passed.
		this.okButtonText = okButtonText != null && !okButtonText.trim().isEmpty() ? okButtonText : DEFAULT_OK_BUTTON_TEXT;
		this.setupComponents();
		this.setupListeners();
		this.centerLater();
	}

	private void setupComponents(){
		this.setMinimumSize(new Dimension(400, 300));
		this.setResizable(false);
		// Line wrap with no horizontal scrollbar makes long messages wrap at word boundaries; the
		// vertical scrollbar is always shown.
		this.messageTextArea = new JTextArea(5, 5);
		this.messageTextArea.setWrapStyleWord(true);
		this.messageTextArea.setLineWrap(true);
		this.messageTextArea.setEditable(false);
		this.messageTextArea.setText(message);
		JScrollPane jsp = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jsp.setBorder(BorderFactory.createEtchedBorder());
		jsp.setViewportView(this.messageTextArea);
		JPanel middlePanel = new JPanel(new BorderLayout());
		middlePanel.add(jsp, BorderLayout.CENTER);

		this.retryButton = new JButton(this.okButtonText);
		this.exitButton = new JButton("Fechar Aplicação");

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.add(this.retryButton);
		buttonPanel.add(this.exitButton);

		// One column with three rows; only the middle row, which holds the message, grows in
		// height.
		this.setLayout(new MigLayout("fill, wrap", "[]", "[][fill, grow][]"));
		// split 2 places the icon and the subtitle side by side in the first row.
		this.add(new JLabel(getLicenseIcon()), "split 2, align left, w 100");
		this.add(new JLabel(subTitle), "align left, growx 100");
		this.add(middlePanel, "growx 100, wrap");
		this.add(buttonPanel, "align right, growx 100, wrap");
	}

	private void setupListeners()
	{
		this.retryButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// The flag is set before hiding, so a caller reading isRetry after setVisible
				// returns sees true.
				retry = true;
				close();
			}
		});

		this.exitButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Ends the JVM at once with status 0, so setVisible never returns to the caller.
				System.exit(0);
			}
		});
	}

	private void close()
	{
		// Hiding ends the modal wait and lets the caller's setVisible(true) return.
		this.setVisible(false);
	}

	/**
	 * Changes only the stored field; the text area received its text during construction.
	 */
	public void setMessage(String message){
		this.message = message;
	}

	private ImageIcon getLicenseIcon(){
		return ImageIconLoader.loadImageIconSilent(imageFile);
	}

	/**
	 * True only after the retry/OK button has been pressed.
	 */
	public boolean isRetry() {
		return retry;
	}

}
