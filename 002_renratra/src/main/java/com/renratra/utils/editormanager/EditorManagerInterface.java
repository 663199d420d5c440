package com.renratra.utils.editormanager;

/**
 * State machine for one editor in a main/sub hierarchy. UP sends locks and unlocks to the main,
 * DOWN sends them to the subs.
 */
public interface EditorManagerInterface
{
    /**
     * True for a new item or an item under edit. A manager in either state ignores lock calls.
     */
    boolean isEditing();

    /**
     * sub editors use this method to register with this editor
     *
     * @param mainMan EditorManager
     */
    void registerMain(EditorManagerInterface mainMan);

    /**
     * enable the editor's actions; unless an item is selected, also clear
     * the editor and disable the sub managers
     */
    void enable();

    /**
     * set all components of the editor to disabled and set state to STATE_UNSELECT
     * also clear the editor
     */
    void disable();

    /**
     * lock the editor - disable its components and actions
     * @param direction UP/DOWN
     */
    void lock(boolean direction);

    /**
     * release a lock - restore the actions once no locks remain
     * @param direction UP/DOWN
     */
    void unlock(boolean direction);

    /**
     * select an item - set state to STATE_SELECT
     */
    public void select();

    /**
     * unselect an item - set state to STATE_UNSELECT
     */
    public void unselect();

    /**
     * insert a new item - clear and enable the editor - set state to STATE_NEW
     * disable browse and main edior
     */
    public void newItem();

    /**
     * Set all components of the editor to enabled and state to STATE_EDIT
     */
    public void editItem();

    /**
     * cancel edit
     */
    public void cancelItem();

    /**
     * save item
     */
    public void saveItem();

    /**
     * delete item
     */
    public void deleteItem();

    /**
     * re-applies the current state to the editor
     */
    void refresh();

}
