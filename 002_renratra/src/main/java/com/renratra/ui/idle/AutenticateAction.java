/*
 * Asks for a password in a modal dialog until the checker accepts it for the stored username.
 */
package com.renratra.ui.idle;

import com.renratra.swing.dialog.PasswordDialog;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class AutenticateAction implements ActionListener {
	
	private final PasswordChecker passwordChecker;

	public AutenticateAction(PasswordChecker checker){
		passwordChecker = checker;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		try {
			//Título do field 
			PasswordDialog pwd = new PasswordDialog("Introduza a password para desbloquear");
			pwd.setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
			//Pedir password
			String username = (String) Singleton.getInstance("USERNAME");
			// With no checker the loop ends after the first entry. Otherwise each rejected
			// password shows a warning and the dialog reopens, with no limit on attempts.
			boolean redo = true;
			while (redo){
				pwd.setVisible(true);
				String pass = pwd.outcome();
				redo = passwordChecker!=null && !passwordChecker.checkPassword(username, pass);
				if (redo) JOptionPane.showMessageDialog(null, "Palavra chave incorrecta", "", JOptionPane.WARNING_MESSAGE);
			}
		} catch(Exception ex) {
			// Any exception ends the prompt and is only logged.
			ErrorLogger.logException(ex);
		}
	}

}
