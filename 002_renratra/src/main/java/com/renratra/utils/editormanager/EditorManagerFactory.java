/*
 * Creates an editor manager for an editor at a given index, optionally with one or several sub
 * managers.
 */
package com.renratra.utils.editormanager;

public interface EditorManagerFactory {

  EditorManagerInterface createEditorManager(Editor ed, int editorIndex);

  EditorManagerInterface createEditorManager(Editor ed, int editorIndex, EditorManagerInterface subMan);

  EditorManagerInterface createEditorManager(Editor ed, int editorIndex, EditorManagerInterface[] subMan);

}
