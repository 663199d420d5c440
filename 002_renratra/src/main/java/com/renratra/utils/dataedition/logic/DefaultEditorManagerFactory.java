/*
 * Builds editor managers that drive an EditorInterface through four states (unselected, selected,
 * new, editing) with up to five toolbar actions, enabling each action as the state allows. A
 * button press runs perform. An ActionInterceptor editor may veto it, then BEFORE listeners fire
 * and execute changes the editor and the state. After that the enablement is recomputed,
 * postAction is called and AFTER listeners fire. select, fed by the editor's selection, and
 * enable, a global switch, are the other inputs that move the state and the enablement.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.actions.UIAction;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.awt.event.ActionEvent;

/**
 * Builds editor managers. Action codes: 0 new, 1 edit, 2 save, 3 cancel, 4 delete; the array given gives the
 * toolbar order. The manager keeps the editor's state (no selection, selected, new, editing) and enables the
 * actions each state allows.
 */
public class DefaultEditorManagerFactory {
  public static final int NEW = 0;
  public static final int EDIT = 1;
  public static final int SAVE = 2;
  public static final int CANCEL = 3;
  public static final int DELETE = 4;

  /**
   * One shared stateless factory; each manager it creates holds its own state.
   */
  private static final DefaultEditorManagerFactory FACTORY = new DefaultEditorManagerFactory();

  public static DefaultEditorManagerFactory getFactory() {
    return FACTORY;
  }

  public EditorManagerInterface createEditorManager(EditorInterface editor, int[] actions, String name) {
    return new Manager(editor, actions, name);
  }

  private enum State { UNSELECTED, SELECTED, NEW, EDITING }

  private static class Manager implements EditorManagerInterface {
    /**
     * Label and tooltip pairs indexed by action code, so the row order must follow NEW, EDIT,
     * SAVE, CANCEL, DELETE.
     */
    private static final String[][] LABELS = { { "Novo", "Criar um novo registo" }, { "Editar", "Editar o registo seleccionado" },
        { "Gravar", "Gravar as alterações" }, { "Cancelar", "Cancelar as alterações" }, { "Apagar", "Apagar o registo seleccionado" } };
    /**
     * Icons indexed by action code, in the same order as LABELS.
     */
    private static final EvoIcon[] ICONS = { EvoSwingIcon.add, EvoSwingIcon.edit, EvoSwingIcon.save, EvoSwingIcon.cancel, EvoSwingIcon.delete };

    private final EditorInterface editor;
    private final String name;
    private final ActionSet actionSet = new ActionSet();
    private State state = State.UNSELECTED;
    private boolean enabled = true;

    Manager(EditorInterface editor, int[] codes, String name) {
      this.editor = editor;
      this.name = name;
      // Each code gets its own UIAction whose press runs perform with that code. A code outside
      // 0..4 throws before any later code is added.
      for (final int code : codes) {
        if (code < NEW || code > DELETE) {
          throw new IllegalArgumentException("Acção desconhecida " + code + " no gestor " + name);
        }
        actionSet.add(code, new UIAction(LABELS[code][0], LABELS[code][1], ICONS[code]) {
          private static final long serialVersionUID = 1L;

          public void actionPerformed(ActionEvent e) {
            perform(code);
          }
        });
      }
      // A new manager starts UNSELECTED, so the editor's fields start read-only; with a null
      // editor the manager only tracks state and enablement.
      if (editor != null) {
        editor.enableComponents(false);
      }
      updateActions();
    }

    private void perform(int code) {
      // A veto returns before any listener runs or the state changes.
      if (editor instanceof ActionInterceptor && !((ActionInterceptor) editor).preAction(code)) {
        return;
      }
      actionSet.fireAction(code, ActionSet.BEFORE);
      // When execute refuses, the state stays as it was, and no enablement update, postAction or
      // AFTER listener happens. For example, a failed SAVE leaves the manager EDITING with Save
      // and Cancel still enabled.
      if (!execute(code)) {
        return;
      }
      // Enablement is recomputed before postAction, so the interceptor and the AFTER listeners see
      // the new action states.
      updateActions();
      if (editor instanceof ActionInterceptor) {
        ((ActionInterceptor) editor).postAction(code);
      }
      actionSet.fireAction(code, ActionSet.AFTER);
    }

    /** Carries out the action on the editor; false when the editor refused it (failed save or delete). */
    private boolean execute(int code) {
      switch (code) {
        case NEW:
          if (editor != null) {
            editor.clear();
            editor.enableComponents(true);
          }
          state = State.NEW;
          return true;
        case EDIT:
          if (editor != null) {
            editor.enableComponents(true);
          }
          state = State.EDITING;
          return true;
        case SAVE:
          // With a null editor the save counts as successful.
          if (editor != null && !editor.save()) {
            return false;
          }
          if (editor != null) {
            editor.enableComponents(false);
          }
          state = State.SELECTED;
          return true;
        case CANCEL:
          if (editor != null) {
            // Cancelling a new record clears the form, since nothing was loaded; cancelling an
            // edit reloads the stored values instead.
            if (state == State.NEW) {
              editor.clear();
            } else {
              editor.reload();
            }
            editor.enableComponents(false);
          }
          // Goes from NEW back to UNSELECTED, and from any other state to SELECTED.
          state = state == State.NEW ? State.UNSELECTED : State.SELECTED;
          return true;
        // Reached only by DELETE, because the constructor rejects codes outside 0..4 and perform
        // is only called with accepted codes.
        default:
          if (editor != null && !editor.delete()) {
            return false;
          }
          if (editor != null) {
            editor.clear();
            editor.enableComponents(false);
          }
          state = State.UNSELECTED;
          return true;
      }
    }

    /**
     * NEW is enabled when not editing, EDIT and DELETE only in SELECTED, and SAVE and CANCEL only
     * in NEW or EDITING; all are off when disabled. For example, in SELECTED, New, Edit and Delete
     * are on and Save and Cancel are off. Codes the manager was built without are skipped by
     * ActionSet.
     */
    private void updateActions() {
      boolean editing = isEditing();
      actionSet.setEnabled(NEW, enabled && !editing);
      actionSet.setEnabled(EDIT, enabled && state == State.SELECTED);
      actionSet.setEnabled(DELETE, enabled && state == State.SELECTED);
      actionSet.setEnabled(SAVE, enabled && editing);
      actionSet.setEnabled(CANCEL, enabled && editing);
    }

    public ActionSet getActionSet() {
      return actionSet;
    }

    public void enable(boolean enable) {
      enabled = enable;
      updateActions();
    }

    public boolean isEditing() {
      return state == State.NEW || state == State.EDITING;
    }

    /** These managers have no enclosing manager, so this is the manager's own editing state. */
    public boolean isEditingOrSuperIsEditing() {
      return isEditing();
    }

    /** Ignored while editing: the selection cannot change the state of an open edit. */
    public void select(boolean selected) {
      // select(false) from SELECTED returns to UNSELECTED, which turns Edit and Delete off.
      if (!isEditing()) {
        state = selected ? State.SELECTED : State.UNSELECTED;
        updateActions();
      }
    }

    @Override
    public String toString() {
      return name + " (" + state + ")";
    }
  }
}
