package com.renratra.utils.editormanager;

/**
 * Callbacks driven by an EditorManager; every method gets the manager's index, so one
 * implementation can serve several editor instances.
 */
public interface Editor
{
    void clear(int editorIndex);

    /**
     * Returning false keeps the manager in its editing state with main and subs still locked.
     */
    boolean save(int editorIndex);

    void postSave(int editorIndex);

    /**
     * Only a true result clears the editor and disables the sub managers.
     */
    boolean delete(int editorIndex);

    /**
     * reload selected entity
     *
     * @param index the index of the editor will let this editor be more generic
     */
    void reload(int index);

    /**
     * enable components
     *
     * @param index   the index of the editor will let this editor be more generic
     * @param enabled - true enable the components, false disables the components
     */
    void enableComponents(int index, boolean enabled);

    /**
     * set active state for available actions
     *
     * @param index  the index of the editor will let this editor be more generic
     * @param newI   new
     * @param editI  edit
     * @param saveI  save
     * @param deleteI delete
     * @param cancel cancel
     * @param browseI browse
     */
    void actions(int index, boolean newI, boolean editI, boolean saveI, boolean deleteI, boolean cancel, boolean browseI);

}
