package com.renratra.ui.component;

import com.renratra.ui.icon.EvoIcon;

/**
 * Top-level component (window or panel) with an icon, able to run work in the background.
 */
public interface EvoRootComponentInterface {

  EvoIcon getIcon();

  void setIcon(EvoIcon icon);

  void runAsynchronously(Runnable toRun);

}
