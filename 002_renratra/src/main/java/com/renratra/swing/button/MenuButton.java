/*
 * A JButton that keeps one JPopupMenu for its lifetime; callers add items through getMenu, and
 * each press opens the menu with its top-left corner at the button's bottom-left corner.
 */
package com.renratra.swing.button;

import com.renratra.ui.icon.EvoIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Button that drops down its popup menu below itself when pressed.
 */
public class MenuButton extends JButton {

  private static final long serialVersionUID = 1L;

  private final JPopupMenu menu = new JPopupMenu();

  protected MenuButton(String text, String tooltip, EvoIcon icon) {
    // A null icon gives a button with text only.
    super(text, icon == null ? null : icon.getIcon());
    setToolTipText(tooltip);
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // An empty menu is not shown, so a press with no items does nothing.
        if (menu.getComponentCount() > 0) {
          menu.show(MenuButton.this, 0, getHeight());
        }
      }
    });
  }

  public static MenuButton createButton(String text, String tooltip, EvoIcon icon) {
    return new MenuButton(text, tooltip, icon);
  }

  /** The menu to fill with items. */
  public JPopupMenu getMenu() {
    return menu;
  }
}
