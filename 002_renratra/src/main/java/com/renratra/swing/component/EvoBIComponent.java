/*
 * Enters an identity card number in a digit field, next to a one-digit check field and an icon
 * label that shows help, valid or invalid in its icon and tooltip. Every caret update of the
 * number field runs checkValid, and so does the check field when it is typed by hand. checkValid
 * recomputes the check digit in automatic mode, validates the pair and sets the icon, tooltip and
 * text colours. In automatic mode the check field is disabled and filled from getCheck. save
 * returns only the number.
 */
package com.renratra.swing.component;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EvoBIComponent extends EvoSwingFieldComponent<String> implements ControllableComponent<String> {

	private static final long serialVersionUID = 1L;

	private static final Color ERROR_COLOR = Color.RED;
	private static final String TITLE_TEXT = "<b>Número de Bilhete de Identidade</b><br>";
	private static final String TIP_TEXT = "Deve ter entre 5 e 10 algarismos<br>(confirme o algarismo de controlo)";
	private static final String ERROR_LENGTH_TEXT = "<b><font color='#FF0000'>Número inválido</font></b><br>"
			+ "<b><font color='#FF0000'>Deve ter entre 5 e 10 algarismos</font></b><br>";
	private static final String ERROR_CHECK_TEXT = "<b><font color='#FF0000'>Algarismo de controle inválido</font></b><br>";
	private static final String VALID_TEXT = "<b><font color='#109910'>Número válido</font></b><br>";

	private static final Icon ICON_HELP = EvoSwingIcon.help.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final Icon ICON_VALID = EvoSwingIcon.check.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final Icon ICON_INVALID = EvoSwingIcon.warning.getIcon(EvoIcon.EvoIconSize.SMALL);

	/**
	 * Captured before any error colouring, so setOK can restore the original text colour.
	 */
	private final Color defaultColor;
	private final JTextField fieldBI;
	private final JTextField fieldCheck;
	private final JLabel helper;
	private final boolean autoCalculateChecksum;

	public EvoBIComponent() {
		// Defaults: an automatic check digit and a 10-column number field.
		this(true);
	}

	public EvoBIComponent(boolean autoCalculateChecksum) {
		this(autoCalculateChecksum, 10);
	}

	public EvoBIComponent(int columns) {
		this(true, columns);
	}

	public EvoBIComponent(boolean autoCalculateChecksum, int columns) {
		super();
		this.autoCalculateChecksum = autoCalculateChecksum;
		
		this.fieldBI = new JTextField(columns);
		this.fieldCheck = new JTextField(1);
		defaultColor = this.fieldBI.getForeground();

		IntegerDocument docBI = new IntegerDocument(10, 0, false);
		IntegerDocument docCheck = new IntegerDocument(1, 0, false);
		this.fieldBI.setDocument(docBI);
		this.fieldBI.setHorizontalAlignment(JTextField.RIGHT);
		this.fieldCheck.setDocument(docCheck);
		// Disabled in automatic mode, since checkValid overwrites its content.
		this.fieldCheck.setEnabled(!autoCalculateChecksum);

		this.helper = new JLabel();
		this.setHelp();

		setupLayout();
		setupListeners();
		this.setOpaque(false);
	}

	private void setupLayout() {
		this.setLayout(new BorderLayout(2, 5));
		this.add(this.fieldBI, BorderLayout.CENTER);
		JPanel smallPanel = new JPanel(new BorderLayout(1, 5));
		smallPanel.setOpaque(false);
		smallPanel.add(this.fieldCheck, BorderLayout.LINE_START);
		smallPanel.add(this.helper, BorderLayout.LINE_END);
		this.add(smallPanel, BorderLayout.LINE_END);
	}

	private void setupListeners() {
		this.fieldBI.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				checkValid();
			}
		});
		if (!autoCalculateChecksum) {
			this.fieldCheck.addCaretListener(new CaretListener() {
				@Override
				public void caretUpdate(CaretEvent e) {
					checkValid();
				}
			});
		}
	}

	private void checkValid() {
		try {
			final String bi = fieldBI.getText();
			if (autoCalculateChecksum) {
				final Integer check = getCheck(bi);
				fieldCheck.setText(check == null ? "" : check.toString());
			}
			// Fewer than 5 characters is never valid. In automatic mode the computed digit always
			// matches, so any number of 5 or more digits is valid.
			boolean valid = bi.length() > 4 && isCheckValid(bi, fieldCheck.getText());
			// When both fields are empty, the help tip is shown instead of an error. Otherwise, a
			// failing number of length 5 or more means the check digit is wrong, and a shorter one
			// means the length is wrong.
			if (fieldBI.getText().isEmpty() && fieldCheck.getText().isEmpty()) {
				setHelp();
			} else if (valid) {
				setOK();
			} else {
				setInvalid(bi.length() > 4);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private void setHelp() {
		helper.setIcon(ICON_HELP);
		this.helper.setToolTipText("<html>" + TITLE_TEXT + TIP_TEXT + "</html>");
	}

	private void setOK() {
		helper.setIcon(ICON_VALID);
		this.helper.setToolTipText("<html>" + TITLE_TEXT + VALID_TEXT + "</html>");
		this.fieldBI.setForeground(defaultColor);
		this.fieldCheck.setForeground(defaultColor);
	}

	private void setInvalid(boolean checkFailed) {
		helper.setIcon(ICON_INVALID);
		if (checkFailed) {
			this.helper.setToolTipText("<html>" + TITLE_TEXT + ERROR_CHECK_TEXT + "</html>");
		} else {
			this.helper.setToolTipText("<html>" + TITLE_TEXT + ERROR_LENGTH_TEXT + "</html>");
		}
		this.fieldBI.setForeground(ERROR_COLOR);
		this.fieldCheck.setForeground(ERROR_COLOR);
	}

	private boolean isCheckValid(String bi, String check) {
		boolean result = true;
		// A blank check digit is treated as matching.
		if (check != null && check.length() > 0) {
			Integer c = new Integer(check);
			Integer rightCheck = this.getCheck(bi);
			if (!c.equals(rightCheck)) {
				result = false;
			}
		}
		return result;
	}

	// Mod-11 check digit: weights start at 2 on the rightmost digit; a result of 10 maps to 0.
	private Integer getCheck(String bi) {
		Integer result = null; 
		if (bi != null && bi.length() > 0) {
			int sum = 0;
			int weight = 2;
			// Walks from the last character to the first, so for "12345" the products are 5·2,
			// 4·3, 3·4, 2·5 and 1·6, summing to 50.
			for (int i=bi.length(); i>0; i--) {
				Integer current = new Integer(bi.substring(i-1, i));
				sum += (current*weight);
				weight++;
			}
			// Finds the digit that makes the sum a multiple of 11. For 50 that is 5, since 55 =
			// 5·11. Exactly one value in 0..10 qualifies, because the residues differ.
			for (int checkDigit=0; checkDigit<11; checkDigit++) {
				if ((sum+checkDigit)%11 == 0) {
					result = checkDigit;
				}
			}
		}
		// Null or empty input gives null, which callers show as an empty check field.
		return result==null ? null : (result==10 ? 0 : result);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.fieldBI.setEnabled(enabled);
		// The check field stays disabled in automatic mode even when the component is enabled.
		this.fieldCheck.setEnabled(enabled && !autoCalculateChecksum);
	}

	@Override
	public void clear() {
		this.fieldBI.setText("");
		this.fieldCheck.setText("");
	}

	@Override
	public void fill(String value) {
		this.fieldBI.setText(value == null ? "" : value);
		// The check digit is computed even in manual mode, replacing whatever was typed there.
		final Integer check = getCheck(this.fieldBI.getText());
		this.fieldCheck.setText(check == null ? "" : check.toString());
	}

	@Override
	public String save() {
		// Whitespace-only text counts as empty and gives null. Otherwise the untrimmed number is
		// returned, without the check digit.
		return this.fieldBI.getText().trim().isEmpty() ? null : this.fieldBI.getText();
	}

}
