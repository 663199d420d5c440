/*
 * Email address field: a text field beside a state label that shows an icon and a hint. An empty
 * field is given a sample address in italics as a placeholder, and save returns null for it, so
 * the placeholder does not come out as a value. Each caret move re-runs validateEmail, which
 * switches the label between the default hint, valid and invalid. Gaining focus removes the
 * placeholder or selects the whole text, and losing focus with no value schedules the placeholder
 * again.
 */
package com.renratra.swing.component;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.document.EmailNameDocument;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.commons.validator.EmailValidator;

public class EvoEmailComponent extends EvoSwingFieldComponent<String> implements ControllableComponent<String>{

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_LABEL = "Endereço de correio electrónico";
	private static final String SAMPLE_ADDRESS = "nome@exemplo.pt";

	private final JTextField fieldAddress;
	private final EvoStateLabel labelState;
	private final Icon iconDefault, iconValid, iconError;

	/**
	 * Mirrors the last setEnabled call; when false, the focus listener neither removes nor
	 * restores the placeholder.
	 */
	private boolean enabled;

	public EvoEmailComponent() {
		super();

		this.fieldAddress = new JTextField(14);
		this.labelState = new EvoStateLabel();
		this.iconDefault = EvoSwingIcon.load("com/renratra/swing/icons/email.png");
		this.iconValid = EvoSwingIcon.load("com/renratra/swing/icons/email_valid.png");
		this.iconError = EvoSwingIcon.load("com/renratra/swing/icons/email_error.png");

		this.enabled = true;

		setupComponents();
		setupLayout();
		setupListeners();

		setDefaultState();
	}

	private void setupComponents() {
		fieldAddress.setDocument(new EmailNameDocument());
		labelState.setState(null, DEFAULT_LABEL, iconDefault);
	}

	private void setupLayout() {
		setLayout(new BorderLayout(5, 5));

		add(fieldAddress, BorderLayout.CENTER);
		add(labelState, BorderLayout.WEST);
	}

	private void setupListeners() {
		//Listener do campo de edição
		fieldAddress.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				// Empty text brings the placeholder back. Whitespace-only text passes this trim
				// check, but setDefaultState then returns early, because save gives that text back
				// as non-null.
				if (enabled) {
					String address = save();
					if (address == null || address.trim().isEmpty() ) {
						setDefaultState();
					}
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
				if (enabled) {
					String address = fieldAddress.getText();
					// The placeholder is removed so typing starts from an empty field; real text
					// is selected whole so that typing replaces it.
					if (SAMPLE_ADDRESS.equals(address)) {
						fieldAddress.setText("");
					} else {
						fieldAddress.setSelectionStart(0);
						fieldAddress.setSelectionEnd(fieldAddress.getText().length());
					}
				}
			}
		});

		//Listener do caret
		fieldAddress.addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent e) {
				validateEmail();
			}
		});
	}

	private void setDefaultState() {
		// Deferred with invokeLater, so it acts on the text as it stands once pending events have
		// run, for example after the constructor returns.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// A value filled in before this runs is kept; the placeholder only replaces no value.
				if (save() != null) {
					return;
				}
				labelState.setState(null, DEFAULT_LABEL, iconDefault);
				fieldAddress.setText(SAMPLE_ADDRESS);
				fieldAddress.setFont(fieldAddress.getFont().deriveFont(Font.ITALIC));
				fieldAddress.setForeground(disabledTextColor);
			}
		});
	}

	private void validateEmail() {
		String address = save();
		// save returns null for the placeholder as well as for empty text, so while the
		// placeholder shows, only the label is reset and the italic font stays.
		if (address == null || address.trim().isEmpty() ) {
			labelState.setState(null, DEFAULT_LABEL, iconDefault);
		} else {
			if (!SAMPLE_ADDRESS.equals(address)) {
				fieldAddress.setFont(fieldAddress.getFont().deriveFont(Font.PLAIN));
				fieldAddress.setForeground(defaultTextColor);
				// Any other non-blank text gets the plain font back, and the label shows valid or
				// invalid according to Commons Validator's EmailValidator.
				if (EmailValidator.getInstance().isValid(address)) {
					labelState.setState(null, "Endereço válido", iconValid);
				} else {
					labelState.setState(null, "Endereço inválido", iconError);
				}
			}
		}
	}

	@Override
	public void clear() {
		// Leaves the field empty; the placeholder is not put back here.
		fieldAddress.setText("");
	}

	@Override
	public void fill(String value) {
		fieldAddress.setText(value);
		// Called directly, so the label matches the new text whatever caret events setText
		// produces.
		validateEmail();
	}

	@Override
	public String save() {
		// Example: the placeholder text and an empty field both give null, while whitespace-only
		// text is returned unchanged.
		return fieldAddress.getText() == null || fieldAddress.getText().isEmpty()
				|| SAMPLE_ADDRESS.equals(fieldAddress.getText()) ? null : fieldAddress.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only editability changes, not super's enabled state, so the field can still take focus;
		// the flag turns placeholder handling on focus off or on.
		fieldAddress.setEditable(enabled);
		this.enabled = enabled;
	}

	public JTextField getFieldAddress() {
		return fieldAddress;
	}

	public EvoStateLabel getLabelState() {
		return labelState;
	}
}
