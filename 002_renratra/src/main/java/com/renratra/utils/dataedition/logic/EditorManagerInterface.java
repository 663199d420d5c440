package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.logic.actions.ActionSet;

public interface EditorManagerInterface {
  ActionSet getActionSet();

  /** Whether the user may change data at all; false leaves every action disabled. */
  void enable(boolean enable);

  boolean isEditing();

  boolean isEditingOrSuperIsEditing();

  /** Tells the manager whether an item is now selected in the editor. */
  void select(boolean selected);
}
