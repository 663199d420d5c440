package com.renratra.utils.ui;

import javax.swing.JTextArea;

/**
 * Text area for text shown once, such as an error's stack trace in a message dialog.
 */
public class TempJTextArea extends JTextArea {

  private static final long serialVersionUID = 1L;

}
