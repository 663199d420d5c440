/*
 * Declares a manager that registers related managers, is enabled or locked from a source, and
 * refreshes.
 */
package com.renratra.utils.editormanager2;

public interface EditorManager {

  void registerRelated(EditorManager related);

  void registerRelatedBothWays(EditorManager related);


  void setEnabled(boolean enabled);

  void setLocked(Object source, EditorManager manager, boolean locked);

  void refresh();

}
