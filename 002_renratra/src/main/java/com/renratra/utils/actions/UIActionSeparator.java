package com.renratra.utils.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Place holder that toolbars show as a separator; it does nothing.
 */
public class UIActionSeparator extends AbstractAction {

  private static final long serialVersionUID = 1L;

  public UIActionSeparator() {
    setEnabled(false);
  }

  public void actionPerformed(ActionEvent e) {
  }
}
