package com.renratra.utils.ui.window;

/**
 * An action registered in an EditorWindow.
 */
public interface ActionHandler {

  void execute();

  /**
   * Whether the action is enabled, given the window's flags for new, edit, cancel, save, delete
   * and select.
   */
  boolean activate(boolean newEnabled, boolean editEnabled, boolean cancelEnabled, boolean saveEnabled,
      boolean deleteEnabled, boolean selectEnabled);
}
