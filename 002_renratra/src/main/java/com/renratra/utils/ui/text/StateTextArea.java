/*
 * A JTextArea that tracks whether its text has been edited since it was last set through setText.
 * It listens to its own document, and any insert, remove or attribute change clears the clean
 * flag. setText sets the flag again afterwards, so loading text from code counts as clean while
 * later edits do not.
 */
package com.renratra.utils.ui.text;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class StateTextArea extends JTextArea implements DocumentListener {

	private static final long serialVersionUID = 1L;
	private boolean clean = true;

	public StateTextArea() {
		super();
	}
	/**
	 * @param doc
	 * @param text
	 * @param rows
	 * @param columns
	 */
	public StateTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
	}
	/**
	 * @param rows
	 * @param columns
	 */
	public StateTextArea(int rows, int columns) {
		super(rows, columns);
	}
	/**
	 * @param text
	 */
	public StateTextArea(String text) {
		super(text);
	}
	/**
	 * @param text
	 * @param rows
	 * @param columns
	 */
	public StateTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
	}
	/* (non-Javadoc)
	 * @see javax.swing.text.JTextComponent#setDocument(javax.swing.text.Document)
	 */
	@Override
	public void setDocument(Document newDocument) {
		// The superclass constructors also call this method, so the listener is attached during
		// construction. The old document is unhooked first so that only the current document's
		// changes reach the flag. newDocument must not be null. Swapping documents leaves the flag
		// unchanged.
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
		// super.setText fires remove and insert events that clear the flag, so it must be reset
		// after that call.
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
