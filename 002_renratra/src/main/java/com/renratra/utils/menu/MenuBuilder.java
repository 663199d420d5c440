/*
 * Creates a titled JMenu with a mnemonic and lets each item add itself, in array order.
 */
package com.renratra.utils.menu;

import javax.swing.JMenu;

public class MenuBuilder {

  public static JMenu buildMenu(String title, char mnemonic, MenuBuilderItem[] items) {
    JMenu menu = new JMenu(title);
    menu.setMnemonic(mnemonic);
    for (MenuBuilderItem item : items) {
      item.addTo(menu);
    }
    return menu;
  }
}
