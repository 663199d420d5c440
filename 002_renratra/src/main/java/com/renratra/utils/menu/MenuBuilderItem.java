package com.renratra.utils.menu;

import javax.swing.JMenu;

/**
 * One entry of a menu built by MenuBuilder.
 */
public interface MenuBuilderItem {

  void addTo(JMenu menu);
}
