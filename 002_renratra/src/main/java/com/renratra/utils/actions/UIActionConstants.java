/*
 * Icon size choices for toolbar actions: each ICON_SIZE constant wraps the EvoIconSize of the same
 * name, which UIAction.setIconSize hands to its icon.
 */
package com.renratra.utils.actions;

import com.renratra.ui.icon.EvoIcon.EvoIconSize;

public interface UIActionConstants {

  /** Icon sizes of toolbar buttons, as EvoIcon sizes. */
  enum ICON_SIZE {
    SMALL(EvoIconSize.SMALL), MEDIUM(EvoIconSize.MEDIUM), LARGE(EvoIconSize.LARGE);

    private final EvoIconSize size;

    ICON_SIZE(EvoIconSize size) {
      this.size = size;
    }

    public EvoIconSize getIconSize() {
      return size;
    }
  }
}
