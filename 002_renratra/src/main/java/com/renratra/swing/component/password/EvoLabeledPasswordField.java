/*
 * Single password field with a label on its left, laid out in a BorderLayout and bound to a String
 * value through the EvoControllablePanel methods fill, save and clear. The constructor sets the
 * label text first and then runs the listener and layout setup.
 */
package com.renratra.swing.component.password;

import com.renratra.swing.panel.EvoControllablePanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class EvoLabeledPasswordField extends EvoControllablePanel<String>{
	
//**************************************************************************
// Variables
//**************************************************************************

	private static final long serialVersionUID = 1L;
	/**
	 * Label text used by the no-argument constructor.
	 */
	private static final String DEFAULT_LABEL="Password";
	private String passwordLabel="";
	
	private final JLabel labelPassword = new JLabel("");
	private final JPasswordField textPassword = new JPasswordField();

//**************************************************************************
// Constructors
//**************************************************************************
	
	public EvoLabeledPasswordField() {
		this(DEFAULT_LABEL);
	}
	
	public EvoLabeledPasswordField(String passwordLabel) {
		this.passwordLabel=passwordLabel;
		setupComponents();
		setupComponentsHash();
		setupListeners();
		setupLayout();
	}

//**************************************************************************
// Private Methods
//**************************************************************************
	
	private void setupComponents() {
		labelPassword.setText(passwordLabel);
	}
	
	private void setupComponentsHash () {
		//To Implement
	}
	
	private void setupListeners () {
		//To Implement
	}
	
	private void setupLayout() {
		setLayout(new BorderLayout(5, 5));
		add(labelPassword, BorderLayout.WEST);
		add(textPassword, BorderLayout.CENTER);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textPassword.setEnabled(enabled);
	}

	@Override
	public void clear() {
		// super.clear runs first, so the panel's own reset happens before the field is emptied.
		super.clear();
		textPassword.setText("");
	}

	@Override
	public void fill(String value) {
		textPassword.setText(value);
	}
	
	@Override
	public String save() {
		String pwd = new String(textPassword.getPassword());
		// A value that is blank after trimming is saved as null. Otherwise the text is returned
		// untrimmed, so '  ' gives null while ' ab ' keeps its spaces.
		return pwd == null || "".equals(pwd.trim()) ? null : pwd;
	}

//**************************************************************************
// Getters and Setters
//**************************************************************************
	
	public JLabel getLabelPassword() {
		return labelPassword;
	}

	public JPasswordField getTextPassword() {
		return textPassword;
	}
	
}
