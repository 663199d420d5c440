package com.renratra.utils.ui.button;

import com.renratra.utils.images.ImageIconLoader;

import javax.swing.Icon;
import javax.swing.JButton;

public class EvoButtonFactory {

  /** A null icon gives a text-only button, a null text an icon-only one. */
  public static JButton createButton(String text, Icon icon, String tooltip) {
    JButton button = new JButton(text, icon);
    button.setToolTipText(tooltip);
    return button;
  }

  /** The icon is a classpath path; a null or missing one gives no icon. */
  public static JButton createButton(String text, String iconPath, String tooltip) {
    Icon icon = iconPath == null ? null : ImageIconLoader.loadImageIconSilent(iconPath);
    return createButton(text, icon, tooltip);
  }
}
