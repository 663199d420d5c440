package com.renratra.utils.ui;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Box showing the logged-in user. With one line: "full name (user)"; with two or more: the full
 * name above the user name.
 */
public class UserPanelManager {

  private final JPanel panel;

  public UserPanelManager(String fullName, String user, int lines) {
    String name = fullName == null ? "" : fullName;
    String login = user == null ? "" : user;
    if (lines < 2) {
      panel = new JPanel(new GridLayout(1, 1));
      panel.add(label(login.isEmpty() ? name : name + " (" + login + ")", Font.BOLD));
    } else {
      panel = new JPanel(new GridLayout(2, 1));
      panel.add(label(name, Font.BOLD));
      panel.add(label(login, Font.PLAIN));
    }
    panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    panel.setToolTipText("Utilizador: " + login);
  }

  private static JLabel label(String text, int style) {
    JLabel label = new JLabel(text, JLabel.RIGHT);
    label.setFont(label.getFont().deriveFont(style));
    return label;
  }

  public JPanel getPanel() {
    return panel;
  }
}
