/*
 * A JTextField whose isClean reports whether its document changed after the last setText call. The
 * field listens to whichever document it holds. Insert, remove and attribute changes mark it
 * dirty, and setText marks it clean once the replacement text is in place.
 */
package com.renratra.utils.ui.text;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class StateTextField extends JTextField implements DocumentListener {

	private static final long serialVersionUID = 1L;
	private boolean clean = true;

	public StateTextField() {
		super();
	}

	/**
	 * @param doc
	 * @param text
	 * @param columns
	 */
	public StateTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	/**
	 * @param columns
	 */
	public StateTextField(int columns) {
		super(columns);
	}

	/**
	 * @param text
	 */
	public StateTextField(String text) {
		super(text);
	}

	/**
	 * @param text
	 * @param columns
	 */
	public StateTextField(String text, int columns) {
		super(text, columns);
	}
	/* (non-Javadoc)
	 * @see javax.swing.text.JTextComponent#setDocument(javax.swing.text.Document)
	 */
	@Override
	public void setDocument(Document newDocument) {
		// Also runs inside the superclass constructors. The listener moves from the old document
		// to the new one, so edits to a detached document no longer affect the flag. A null
		// document is not accepted.
		Document old = getDocument();
		if( old != null) old.removeDocumentListener(this);
		newDocument.addDocumentListener(this);
		super.setDocument(newDocument);
	}
	public boolean isClean() {
		return clean;
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.JTextComponent#setText(java.lang.String)
	 */
	@Override
	public void setText(String text) {
		// The flag is set after the call because replacing the text fires events that clear it.
		super.setText(text);
		clean = true;
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {
		clean = false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {
		clean = false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		clean = false;
	}

}
