package com.renratra.utils.actions;

import com.renratra.ui.icon.EvoIcon;

import javax.swing.AbstractAction;

/**
 * An action shown as a toolbar button: name, tooltip and an icon drawn at the chosen size.
 * Subclasses supply actionPerformed.
 */
public abstract class UIAction extends AbstractAction {

  private static final long serialVersionUID = 1L;

  private final EvoIcon icon;

  public UIAction(String name, String tooltip, EvoIcon icon) {
    super(name);
    putValue(SHORT_DESCRIPTION, tooltip);
    this.icon = icon;
    setIconSize(UIActionConstants.ICON_SIZE.SMALL);
  }

  public void setIconSize(UIActionConstants.ICON_SIZE size) {
    putValue(SMALL_ICON, icon == null ? null : icon.getIcon(size.getIconSize()));
  }
}
