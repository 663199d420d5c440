/*
 * Creates a manager for a managed editor at a given editor index.
 */
package com.renratra.utils.editormanager2;

public interface EditorManagerFactory {

  EditorManager createEditorManager(ManagedEditor ed, int editorIndex);

}
