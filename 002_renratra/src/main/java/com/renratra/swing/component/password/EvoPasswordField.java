/*
 * Password entry panel with a password field, a confirmation field, a match icon and a strength
 * bar. Caret updates in either field call refresh. refresh checks that both entries are equal and
 * at least minimumPassLenght long, then sets the icon, its tooltip and the bar from getStrength.
 * save and canSave apply the same check, so nothing is saved until the pair matches.
 */
package com.renratra.swing.component.password;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.miginfocom.swing.MigLayout;

public class EvoPasswordField extends EvoPanel implements ControllableComponent<String>{
	
//**************************************************************************
// Variables
//**************************************************************************

	private static final long serialVersionUID = 1L;
	
	private static final Icon ICON_VALID = EvoSwingIcon.check.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final Icon ICON_INVALID = EvoSwingIcon.warning.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final Icon ICON_PASS = EvoSwingIcon.key.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final String INVALID_TEXT = "<html><b><font color='#FF0000'>Password Inválida</font></b><br></html>";
	private static final String VALID_TEXT = "<b><font color='#109910'>Password Válida</font></b><br>";
	private static final String STRENGTH_TEXT = "<b><font color='#109910'>Nível de força : </font></b>";
	
	/**
	 * The range 0 to 3 covers strength levels 1 to 3, plus 0, which is shown while the entries do
	 * not match.
	 */
	private JProgressBar strength = new JProgressBar(0, 3); 
	
	private JLabel passLabel;
	private JLabel confirmLabel;
	private JLabel iconLabel;
	private JPasswordField password;
	private JPasswordField confirmPassword;
	private int passwordColumns;
	private int minimumPassLenght;
	private String passwordLabel;
	
//**************************************************************************
// Constructors
//**************************************************************************
	
	public EvoPasswordField() {
		// Defaults to 10 columns per field and a minimum length of 4.
		this(10, 4);
	}
		
	public EvoPasswordField(String passwordLabel) {
		this(passwordLabel, 10, 4);
	}
	
	public EvoPasswordField(int passColumns, int minimumPassLenght) {
		this("Password", passColumns, minimumPassLenght);
	}
	
	public EvoPasswordField(String passwordLabel, 
							int passColumns, 
							int minimumPassLenght) {
		
		this.passwordColumns=passColumns;
		this.minimumPassLenght=minimumPassLenght;
		this.passwordLabel=passwordLabel;
		
		// Order matters: setupLayout and setupListeners use the fields that setupComponents
		// creates, and would meet null fields if called first.
		setupComponents();
		setupLayout();
		setupListeners();
		
	}

//**************************************************************************
// Private Methods
//**************************************************************************
	
	private void setupComponents() {
		passLabel = new JLabel(passwordLabel, ICON_PASS, JLabel.LEFT);
		confirmLabel = new JLabel("Confirmar "+passwordLabel, ICON_PASS, JLabel.LEFT);
		iconLabel = new JLabel(ICON_INVALID);
		strength.setString("");
		strength.setMaximumSize(new Dimension(1200, 15));
		password = new JPasswordField(passwordColumns);
		confirmPassword = new JPasswordField(passwordColumns);
	}
	
	private void setupLayout() {
		
		// Three columns and three rows. The labels sit in column 0, the password field spans
		// columns 1 and 2, the icon sits beside the confirmation field, and the strength bar spans
		// all columns in a 5-pixel bottom row.
		setLayout(new MigLayout("fill", "[][][]", "[][][5]"));
		
		add(passLabel, "cell 0 0 ");
		add(password, "cell 1 0 2 1");
		add(confirmLabel, " cell 0 1");
		add(confirmPassword, "cell 1 1 ");
		add(iconLabel, "cell 2 1 ");
		add(strength, "cell 0 2 3 1,growx");
		
	}
	
	private void setupListeners () {
		// Both fields share this one listener, so any caret change in either field, including
		// typing, re-runs the whole check.
		CaretListener checkCaret = new CaretListener() {
			
			@Override
			public void caretUpdate(CaretEvent e) {
				refresh();
			}
		};
		
		password.addCaretListener(checkCaret);
		confirmPassword.addCaretListener(checkCaret);	
	}
	
	private void refresh() {
		if(isPassEquals()) {
			iconLabel.setIcon(ICON_VALID);
			
			iconLabel.setToolTipText("<html>"+VALID_TEXT+STRENGTH_TEXT+"<font color='#800517'>"+getStrength(password.getPassword()).getStrengthDescription()+"</font></html>");
			// With the default minimum of 4, a matching password has at least 4 characters. The
			// bar therefore reads 2 for 4 or 5 characters and 3 for 6 or more; WEAK appears only
			// if the minimum is set below 3.
			strength.setValue(getStrength(password.getPassword()).getStrengthLevel());
		}else {
			iconLabel.setIcon(ICON_INVALID);
			iconLabel.setToolTipText(INVALID_TEXT);
			strength.setValue(0);
		}
	}
	
	private boolean isPassEquals() {
		String pass = new String(password.getPassword());
		String confirmPass = new String(confirmPassword.getPassword());
		// Both conditions are needed: matching short entries such as 'ab' and 'ab' still fail with
		// the default minimum of 4.
		return pass.length() >=minimumPassLenght  && pass.equals(confirmPass);
	}
	
	public boolean canSave() {
		return isPassEquals();
	}

	@Override
	public void setEnabled(boolean enabled) {
		password.setEnabled(enabled);
		confirmPassword.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	public void clear() {
		password.setText("");
		confirmPassword.setText("");
	}

	@Override
	public void fill(String value) {
		// A null value is ignored, leaving both fields and the indicators unchanged. Otherwise
		// both fields get the same text and refresh runs at once.
		if(value!=null) {
			password.setText(value);
			confirmPassword.setText(value);
			refresh();
		}
	}

	@Override
	public String save() {
		// Returns null whenever the entries differ or are shorter than the minimum.
		return isPassEquals() ? new String(password.getPassword()) : null;
	}
	
//**************************************************************************
// Getters and Setters
//**************************************************************************
	
	public JLabel getPassLabel() {
		return passLabel;
	}

	public void setPassLabel(JLabel passLabel) {
		this.passLabel = passLabel;
	}

	public JLabel getConfirmLabel() {
		return confirmLabel;
	}

	public void setConfirmLabel(JLabel confirmLabel) {
		this.confirmLabel = confirmLabel;
	}

	public JLabel getIconLabel() {
		return iconLabel;
	}

	public void setIconLabel(JLabel iconLabel) {
		this.iconLabel = iconLabel;
	}

	public JPasswordField getPassword() {
		return password;
	}

	public void setPassword(JPasswordField password) {
		this.password = password;
	}

	public JPasswordField getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(JPasswordField confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
	public PasswordStrength getStrength(char[] password) {
		PasswordStrength strength = null;
		
		// Only the length counts: null or fewer than 3 characters is WEAK, 3 to 5 is MEDIUM, and 6
		// or more is STRONG. For example, 'abcde' has 5 characters and is MEDIUM.
		if(password == null || password.length < 3)
			strength = PasswordStrength.WEAK;
		else {
			if(password.length < 6)
				strength = PasswordStrength.MEDIUM;
			else
				strength = PasswordStrength.STRONG;
		}
		return strength;
	}
	
	public static void main(String[] args) {
		EvoComponentTester.test(new EvoPasswordField());
	}
}
