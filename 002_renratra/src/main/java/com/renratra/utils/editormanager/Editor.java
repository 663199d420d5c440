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
     * @param newEnabled    new
     * @param editEnabled   edit
     * @param cancelEnabled cancel
     * @param saveEnabled   save
     * @param deleteEnabled delete
     * @param selectEnabled select
     */
    void actions(int index, boolean newEnabled, boolean editEnabled, boolean cancelEnabled, boolean saveEnabled, boolean deleteEnabled, boolean selectEnabled);

}
