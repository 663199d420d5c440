/*
 * Drives an editor manager from DefaultEditorManagerFactory by firing its actions directly. After
 * each step it checks which of the five actions are enabled and which editor callbacks ran, in
 * what order. RecordingEditor logs every callback into a list and lets the test decide whether
 * save and delete succeed. The second test adds ActionInterceptor to the editor: preAction
 * returning false stops an action, and postAction runs after an allowed one.
 */
package com.renratra.utils.dataedition.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DefaultEditorManagerFactoryTest {

  /** Records the calls; save/delete answer as told. */
  private static class RecordingEditor implements EditorInterface {
    final List<String> calls = new ArrayList<String>();
    /**
     * Both save and delete return this flag, so a test can make either one refuse.
     */
    boolean accept = true;

    public void print() { calls.add("print"); }
    public boolean search() { calls.add("search"); return true; }
    public void clear() { calls.add("clear"); }
    public boolean save() { calls.add("save"); return accept; }
    public boolean delete() { calls.add("delete"); return accept; }
    public void reload() { calls.add("reload"); }
    public void enableComponents(boolean enable) { calls.add("enable " + enable); }
  }

  /**
   * Indexes given to getAction and addActionListener; enabled reads codes 0 to 4 in this order.
   */
  private static final int NEW = 0, EDIT = 1, SAVE = 2, CANCEL = 3, DELETE = 4;

  /**
   * Builds a five-character mask with '1' for each enabled action; for example "00110" means only
   * save and cancel are offered.
   */
  private static String enabled(ActionSet set) {
    StringBuilder s = new StringBuilder();
    for (int code = 0; code <= 4; code++) {
      s.append(set.getAction(code).isEnabled() ? '1' : '0');
    }
    return s.toString(); // new, edit, save, cancel, delete
  }

  /**
   * Fires the action as a button press would, with a null event.
   */
  private static void press(ActionSet set, int code) {
    set.getAction(code).actionPerformed(null);
  }

  @Test
  public void walksNewSaveEditCancelDelete() {
    RecordingEditor editor = new RecordingEditor();
    // The int array lists which factory actions the manager gets.
    EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(editor, new int[] { DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT,
        DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE }, "Teste");
    ActionSet set = manager.getActionSet();
    List<Integer> saved = new ArrayList<Integer>();
    // The listener runs at ActionSet.AFTER on SAVE and counts completed saves, so the refused save
    // below must leave it at zero.
    set.addActionListener(e -> saved.add(1), SAVE, ActionSet.AFTER);
    // Before anything is selected, only new is offered.
    assertEquals("10000", enabled(set));

    // New clears the editor between disabling and re-enabling its components, and enters editing
    // with only save and cancel offered.
    press(set, NEW);
    assertTrue(manager.isEditing());
    assertEquals("00110", enabled(set));
    assertEquals("[enable false, clear, enable true]", editor.calls.toString());

    editor.accept = false; // a refused save keeps the edit open and tells no listener
    press(set, SAVE);
    assertTrue(manager.isEditing());
    assertEquals(0, saved.size());
    editor.accept = true;
    press(set, SAVE);
    assertFalse(manager.isEditing());
    assertEquals(1, saved.size());
    // After a successful save, new, edit and delete are offered and save and cancel are not.
    assertEquals("11001", enabled(set));

    manager.select(false); // while not editing, the selection drives the state
    assertEquals("10000", enabled(set));
    manager.select(true);
    press(set, EDIT);
    assertEquals("00110", enabled(set));
    manager.select(false); // ignored while editing
    assertTrue(manager.isEditing());

    editor.calls.clear();
    press(set, CANCEL);
    // Cancel reloads the record and disables components, which gives the same mask as after a
    // save.
    assertEquals("[reload, enable false]", editor.calls.toString());
    assertEquals("11001", enabled(set));

    editor.calls.clear();
    press(set, DELETE);
    // Delete calls the editor's delete, then clears and disables, which leaves only new.
    assertEquals("[delete, clear, enable false]", editor.calls.toString());
    assertEquals("10000", enabled(set));

    manager.enable(false); // no permission: nothing is offered
    assertEquals("00000", enabled(set));
  }

  @Test
  public void interceptorCanVetoAnAction() {
    // Combines call recording with an interceptor that vetoes only NEW, so new does nothing while
    // edit goes ahead.
    class Vetoing extends RecordingEditor implements ActionInterceptor {
      public boolean preAction(int actionIndex) { return actionIndex != NEW; }
      public void postAction(int actionIndex) { calls.add("post " + actionIndex); }
    }
    Vetoing editor = new Vetoing();
    // Raw codes 0 to 4 are passed here instead of the factory constants.
    EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(editor, new int[] { 0, 1, 2, 3, 4 }, "Veto");
    press(manager.getActionSet(), NEW);
    assertFalse(manager.isEditing());
    manager.select(true);
    press(manager.getActionSet(), EDIT);
    assertTrue(manager.isEditing());
    // postAction receives the index of the action that ran, 1 for edit.
    assertTrue(editor.calls.contains("post 1"));
  }
}
