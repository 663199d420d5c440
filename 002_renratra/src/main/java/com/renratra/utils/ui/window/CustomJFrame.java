package com.renratra.utils.ui.window;

import com.renratra.swing.frame.EvoFrame;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Frame twin of CustomJDialog.
 */
public class CustomJFrame extends EvoFrame {

  private static final long serialVersionUID = 1L;

  /** Centers on the full screen, ignoring screen insets. */
  public void center() {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();
    setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);
  }
}
