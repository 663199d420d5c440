/*
 * A menu entry that adds a separator line at its position.
 */
package com.renratra.utils.menu;

import javax.swing.JMenu;

public class MBSeparatorItem implements MenuBuilderItem {

  public void addTo(JMenu menu) {
    menu.addSeparator();
  }
}
