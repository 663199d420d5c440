package com.renratra.utils.editormanager2;

/**
 * Each method gets the editor index, so one implementation can serve several instances.
 */
public interface ManagedEditor {

    boolean clear(int editorIndex);

    boolean load(int index);


    /**
     *
     * @param index the index of the editor will let this editor be more generic
     * @param enabled - true enable the components, false disables the components
     */
    void enableComponents(int index, boolean enabled);

    void enableAction(int index, int action, boolean enabled);

}
