/*
 * Wraps a Swing Action so that MenuBuilder can add it to a JMenu as a JMenuItem. When a key code
 * is given, it also attaches a Ctrl or Ctrl+Shift accelerator.
 */
package com.renratra.utils.menu;

import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item for an action, optionally with the accelerator Ctrl+key (Ctrl+Shift+key when shift
 * is set).
 */
public class MBCreateItem implements MenuBuilderItem {

  private final Action action;
  private final int keyCode;
  private final boolean shift;

  public MBCreateItem(Action action) {
    this(action, 0, false);
  }

  public MBCreateItem(Action action, int keyCode) {
    this(action, keyCode, false);
  }

  public MBCreateItem(Action action, int keyCode, boolean shift) {
    this.action = action;
    this.keyCode = keyCode;
    this.shift = shift;
  }

  public void addTo(JMenu menu) {
    JMenuItem item = new JMenuItem(action);
    // A key code of 0, the value the one-argument constructor passes, means no accelerator; for
    // example, KeyEvent.VK_S with shift set gives Ctrl+Shift+S.
    if (keyCode != 0) {
      int modifiers = InputEvent.CTRL_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
      item.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
    }
    menu.add(item);
  }
}
