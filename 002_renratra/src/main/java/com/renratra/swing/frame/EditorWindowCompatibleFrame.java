package com.renratra.swing.frame;

/**
 * A window whose editors are addressed by index (as EditorWindow), so that
 * EditorWindowCompatibleEditor can present each one as an EditorInterface.
 */
public interface EditorWindowCompatibleFrame {

  void clear(int index);

  boolean delete(int index);

  void enableComponents(int index, boolean enable);

  void postSave(int index);

  void reload(int index);

  boolean save(int index);

  boolean searchByName();

  boolean searchByName(int index);

}
