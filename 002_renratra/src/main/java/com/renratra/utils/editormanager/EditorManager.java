package com.renratra.utils.editormanager;

import com.renratra.utils.error.ErrorLogger;

/**
 * Keeps one editor's state and actions in step with a main manager above and sub managers below.
 * While this editor edits, the main is locked upward and the subs downward.
 */
public class EditorManager implements EditorManagerInterface
{

    /** option for {@link #lock(boolean)} and {@link #unlock(boolean)} */
    public static final boolean UP = true;
    /** option for {@link #lock(boolean)} and {@link #unlock(boolean)} */
    public static final boolean DOWN = false;
    /** constant for the editing state */
    protected static final int STATE_NEW = 0;
    /** constant for the editing state */
    protected static final int STATE_EDIT = 1;
    /** constant for the selected state */
    protected static final int STATE_SELECT = 5;
    /** constant for the unselected state */
    protected static final int STATE_UNSELECT = 6;

    /** interface to the related editor */
    protected final Editor editor;
    /** index of this editor (instance of reusable editor) */
    protected final int index;
    /** the main EditorManager */
    protected EditorManagerInterface mainManager = null;
    /** a list of sub EditoManagers */
    protected final EditorManagerInterface[] subManager;
    /** current state of this EM */
    protected int state = STATE_UNSELECT;
    /** whether this editor is enabled */
    protected boolean enabled = true;
    /** the lock count */
    protected int lockCount = 0;

  /**
   * Shared, stateless factory; every call builds a new EditorManager.
   */
  private static final EditorManagerFactory FACTORY;

  private static class InnerEditorManagerFactory implements EditorManagerFactory {

    public EditorManagerInterface createEditorManager(Editor ed, int editorIndex) {
      return new EditorManager(ed, editorIndex);
    }

    public EditorManagerInterface createEditorManager(Editor ed, int editorIndex, EditorManagerInterface subMan) {
      return new EditorManager(ed, editorIndex, subMan);
    }

    public EditorManagerInterface createEditorManager(Editor ed, int editorIndex, EditorManagerInterface[] subMan) {
      return new EditorManager(ed, editorIndex, subMan);
    }

  }

  static {
    FACTORY = new InnerEditorManagerFactory();
  }

  public static EditorManagerFactory getEditorManagerFactory() {
    return FACTORY;
  }

  public EditorManager(Editor ed, int editorIndex) {
    // No sub managers, so every loop over subManager does nothing.
    this(ed, editorIndex, new EditorManagerInterface[0]);
  }


  /**
   * Constructor
   *
   * @param ed  Editor
   */
    public EditorManager(Editor ed, int editorIndex, EditorManagerInterface subMan) {
      // subMan is wrapped as it is and must not be null, since the constructor calls registerMain
      // on it.
      this(ed, editorIndex, new EditorManagerInterface[] { subMan });
    }


  /**
   * Constructor
   *
   * @param ed  Editor
   */
  public EditorManager(Editor ed, int editorIndex, EditorManagerInterface[] subMan) {
    editor = ed;
    index = editorIndex;
    subManager = subMan;

    // Each sub gets this manager as its main, so a sub's lock(UP) and unlock(UP) reach here.
    for (int i = 0; i < subManager.length; i++)
      subManager[i].registerMain(this);

    // state starts as STATE_UNSELECT, so this clears the editor and disables the subs.
    enable();
    }

    public boolean isEditing() {
      if (state == STATE_NEW || state == STATE_EDIT)
        return true;
      else
        return false;
    }


    /**
     * sub editors use this method to register with this editor
     *
     * @param mainMan EditorManager
     */
    public void registerMain(EditorManagerInterface mainMan) {
        mainManager = mainMan;
    }


    /**
     * enable the editor's actions; unless an item is selected, also clear
     * the editor and disable the sub managers
     */
    public void enable() {

        // With an item selected, the shown item and the subs are left as they are.
        if (state != STATE_SELECT) {
            editor.clear(index);
            for (int i = 0; i < subManager.length; i++)
                subManager[i].disable();
        }

        // Components stay read-only; only new and browse are offered.
        editor.enableComponents(index, false);
        editor.actions(index, true, false, false, false, false, true);

        enabled = true;
    }


    /**
     * set all components of the editor to disabled and set state to STATE_UNSELECT
     * also clear the editor
     */
    public void disable() {
        editor.clear(index);
        editor.enableComponents(index, false);

        editor.actions(index, false, false, false, false, false, false);
        for (int i = 0; i < subManager.length; i++)
            subManager[i].disable();

        enabled = false;
        state = STATE_UNSELECT;
    }


    /**
     * unless editing, increase the lock count, propagate the lock and
     * disable all components and actions of the editor
     */
    public void lock(boolean direction) {
        // An editing manager ignores the lock and does not pass it on, leaving lockCount
        // unchanged.
        if(state == STATE_EDIT || state == STATE_NEW)
          return;
        lockCount++;

        // A lock travels only in its own direction, so it never comes back to the manager that
        // sent it.
        if (direction == UP) {
            if (mainManager != null)
                mainManager.lock(UP);
        }else if (direction == DOWN) {
            for (int i = 0; i < subManager.length; i++)
                subManager[i].lock(DOWN);
        }
        editor.enableComponents(index, false);
        editor.actions(index, false, false, false, false, false, false);
    }


    /**
     * decrease the lock count; when no locks remain, propagate the unlock
     * and restore the actions for the current state
     */
    public void unlock(boolean direction) {
        // The count never drops below zero. Example: two locks then one unlock leave lockCount at
        // 1, and this returns still locked.
        if (lockCount > 0)
            lockCount--;
        if (lockCount > 0)
            return;

        if (direction == UP) {
            if (mainManager != null)
                mainManager.unlock(UP);
        }
        else if (direction == DOWN) {
            for (int i = 0; i < subManager.length; i++)
                subManager[i].unlock(DOWN);
        }

        editor.enableComponents(index, false);

        // A disabled manager keeps all actions off; only the components are reset.
        if (enabled) {
          if (state == STATE_UNSELECT)
              editor.actions(index, true, false, false, false, false, true);
          else
              editor.actions(index, true, true, false, false, true, true);
        }
    }


    /**
     * select an item - set the actions for a selected item and set state to STATE_SELECT
     */
    public void select() {
        // When not locked, a call while editing is refused. When locked, the count is forced to
        // zero and the selection goes ahead, even while editing.
        if (lockCount > 0 || state == STATE_NEW || state == STATE_EDIT) {
          String msg = "EditorManager: select called while locked or editing - main is null? " + (mainManager == null)
              + " - has subs ? " + (subManager.length > 0) + " - STATE: " + state + " - locks: " + lockCount;
          ErrorLogger.logException(new RuntimeException(msg));
          System.out.println("EditorManager: select called while locked or editing");
          new Exception("EditorManager").printStackTrace();
          if (lockCount == 0)
            return;
          // The reset sends no unlocks to the main or the subs.
          lockCount = 0;
        }

        editor.actions(index, true, true, false, false, true, true);
        state = STATE_SELECT;
        for (int i = 0; i < subManager.length; i++)
            subManager[i].enable();
    }


    /**
     * unselect an item - set the actions for no selection and set state to STATE_UNSELECT
     */
    public void unselect() {
      // Unlike select, a locked call goes ahead without resetting lockCount. An unlocked call
      // while editing returns.
      if (lockCount > 0 || state == STATE_NEW || state == STATE_EDIT) {
        String msg = "EditorManager: unselect called while locked or editing - main is null? " + (mainManager == null)
            + " - has subs ? " + (subManager.length > 0) + " - STATE: " + state + " - locks: " + lockCount;
        ErrorLogger.logException(new RuntimeException(msg));
        System.out.println("EditorManager: unselect called while locked or editing");
        new Exception("EditorManager").printStackTrace();
        if (lockCount == 0)
          return;
      }

        editor.actions(index, true, false, false, false, false, true);
        state = STATE_UNSELECT;

        // Each sub applies its own locked and editing checks.
        for (int i = 0; i < subManager.length; i++) {
            subManager[i].unselect();
        }
    }


    /**
     * insert a new item - clear and enable the editor - set state to STATE_NEW
     * disable browse and main edior
     */
    public void newItem() {
        // Main and subs stay locked until cancelItem, or a successful saveItem, unlocks them.
        editor.clear(index);
        editor.enableComponents(index, true);
        editor.actions(index, false, false, true, true, false, false);
        state = STATE_NEW;

        if (mainManager != null)
            mainManager.lock(UP);

        for (int i = 0; i < subManager.length; i++)
            subManager[i].lock(DOWN);
    }


    /**
     * Set all components of the editor to enabled and state to STATE_EDIT
     */
    public void editItem() {
        // Unlike newItem, the editor is not cleared, so the selected item's values stay in place
        // for editing.
        editor.enableComponents(index, true);
        editor.actions(index, false, false, true, true, false, false);
        state = STATE_EDIT;

        if (mainManager != null)
            mainManager.lock(UP);

        for (int i = 0; i < subManager.length; i++)
            subManager[i].lock(DOWN);
    }


    /**
     * cancel edit
     */
    public void cancelItem() {
        // Set only when a new item is cancelled; it triggers the sub unlocks below.
        boolean firedUnlock = false;
        if(state == EditorManager.STATE_NEW) {
            firedUnlock = true;
            editor.clear(index);
            editor.enableComponents(index, false);
            editor.actions(index,true, false, false, false, false, true);
            state = EditorManager.STATE_UNSELECT;
        }else if(state == EditorManager.STATE_EDIT) {
            for (int i = 0; i < subManager.length; i++)
                subManager[i].unlock(DOWN);
            // Reloading drops the unsaved changes and shows the stored item again.
            editor.reload(index);
            editor.enableComponents(index, false);
            editor.actions(index,true, true, false, false, true, true);
            state = EditorManager.STATE_SELECT;
        }

        // The main is unlocked whatever the state was.
        if (mainManager != null)
            mainManager.unlock(UP);
        if(firedUnlock) {
            for (int i = 0; i < subManager.length; i++)
                subManager[i].unlock(DOWN);
        }
    }


    /**
     * save item
     */
    public void saveItem() {
        // On a failed save the editor stays editable, and the main and subs stay locked.
        if (!editor.save(index))
          return;

        editor.enableComponents(index, false);
        editor.actions(index,true, true, false, false, true, true);
        state = STATE_SELECT;

        if (mainManager != null)
            mainManager.unlock(UP);

        for (int i = 0; i < subManager.length; i++)
            subManager[i].unlock(DOWN);

        // Runs after the unlocks, so each sub is reset for the saved selection.
        for (int i = 0; i < subManager.length; i++)
            subManager[i].enable();
        // Called last, once state and locks are settled.
        editor.postSave(index);
    }


    /**
     * delete item
     */
    public void deleteItem() {
        // A failed delete leaves state, editor and subs untouched.
        if (editor.delete(index)) {
          editor.clear(index);
          editor.enableComponents(index, false);
          editor.actions(index,true, false, false, false, false, true);

          state = STATE_UNSELECT;

          for (int i = 0; i < subManager.length; i++)
              subManager[i].disable();

        }
    }


    /**
     * Reapplies the current state to the editor and its actions.
     */
    public void refresh() {
        // A locked manager only re-applies the locked components and actions and returns.
        if(lockCount > 0) {
            editor.enableComponents(index, false);
            editor.actions(index, false, false, false, false, false, false);
            return;
        }
        if(!enabled) {
            disable();
            return;
        }

        switch(state) {
        case STATE_UNSELECT:
            enable();
            break;
        case STATE_SELECT:
            editor.enableComponents(index, false);
            // select() sets the actions again and re-enables the subs.
            select();
            break;
        case STATE_EDIT:
            editor.enableComponents(index, true);
            editor.actions(index, false, false, true, true, false, false);
        break;
        case STATE_NEW:
            // The editing components and actions are re-applied; main and subs are already
            // locked, and the state stays STATE_NEW.
            editor.enableComponents(index, true);
            editor.actions(index, false, false, true, true, false, false);
        state = STATE_NEW;
        break;
        }
    }

}
