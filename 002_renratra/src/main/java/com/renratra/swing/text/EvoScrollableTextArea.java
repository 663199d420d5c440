/*
 * Provides a multi-line text form component: a JTextArea in a scroll pane with no horizontal
 * scroll bar. Lines wrap at word boundaries to the visible width. Every document change, whether
 * from typing, fill, clear or append, calls fireDataChanged.
 */
package com.renratra.swing.text;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A word-wrapping text area in a scroll pane; typing notifies the field listeners. */
public class EvoScrollableTextArea extends EvoSwingFieldComponent<String> implements ControllableComponent<String> {
  private static final long serialVersionUID = 1L;

  private final JTextArea textArea;
  private final JScrollPane scrollPane;

  public EvoScrollableTextArea() {
    this(new JTextArea());
  }

  /** Note the order: columns first, then rows. */
  public EvoScrollableTextArea(int columns, int rows) {
    // JTextArea takes rows before columns, so (40, 5) gives an area 5 rows high and 40 columns
    // wide.
    this(new JTextArea(rows, columns));
  }

  private EvoScrollableTextArea(JTextArea textArea) {
    super(new BorderLayout());
    this.textArea = textArea;
    // With horizontal scrolling off and line wrap on, text wraps to the width of the view instead
    // of growing sideways.
    this.scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    add(scrollPane, BorderLayout.CENTER);
    textArea.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        fireDataChanged();
      }

      public void removeUpdate(DocumentEvent e) {
        fireDataChanged();
      }

      public void changedUpdate(DocumentEvent e) {
        fireDataChanged();
      }
    });
  }

  public JTextArea getTextArea() {
    return textArea;
  }

  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  public void append(String text) {
    // Appending changes the document, so it notifies listeners like typing does.
    textArea.append(text);
  }

  @Override
  public void fill(String value) {
    textArea.setText(value == null ? "" : value);
    // Puts the caret at the start, so after a long fill the view shows the top of the text rather
    // than scrolling to the end.
    textArea.setCaretPosition(0);
  }

  @Override
  public String save() {
    // Returns the raw text, "" when empty; it never returns null.
    return textArea.getText();
  }

  @Override
  public void clear() {
    textArea.setText("");
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Enabling the panel doesn't reach its children, so the text area is set too; the scroll pane
    // is not changed.
    super.setEnabled(enabled);
    textArea.setEnabled(enabled);
  }

  @Override
  public void setToolTipText(String text) {
    super.setToolTipText(text);
    // The text area covers most of the panel, so the tooltip is set on it as well, or it would
    // rarely appear.
    textArea.setToolTipText(text);
  }
}
