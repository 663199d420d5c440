/*
 * Adapter that presents an EditorWindowCompatibleFrame, for one fixed index, as an editor: each
 * editor call is forwarded to the frame together with that index. It also acts as an action
 * interceptor that never blocks an action and runs the frame's post-save step after action 2.
 */
package com.renratra.swing.frame;

import com.renratra.utils.dataedition.logic.ActionInterceptor;
import com.renratra.utils.dataedition.logic.EditorInterface;

public class EditorWindowCompatibleEditor implements EditorInterface, ActionInterceptor {

    private final EditorWindowCompatibleFrame frame;
    private final int index;
    
    
    protected EditorWindowCompatibleEditor(EditorWindowCompatibleFrame frame, int index) {
        this.frame = frame;
        this.index = index;
    }
    
    @Override
    public void clear() {
        frame.clear(index);
    }

    @Override
    public boolean delete() {
        return frame.delete(index);
    }

    @Override
    public void enableComponents(boolean enable) {
        frame.enableComponents(index, enable);
    }
    
    public void postSave() {
        frame.postSave(index);
    }

    /**
     * Does nothing; printing is not forwarded to the frame.
     */
    @Override
    public void print() {
    }

    @Override
    public void reload() {
        frame.reload(index);
    }

    @Override
    public boolean save() {
        return frame.save(index);
    }

    @Override
    public boolean search() {
        // Index 0 uses the frame's no-argument search; any other index passes the index along.
        return index == 0 ? frame.searchByName() : frame.searchByName(index);
    }
    
    @Override
    public void postAction(int actionIndex) {
        // 2 is the save action
        if (2 == actionIndex)
            postSave();
    }

    @Override
    public boolean preAction(int actionIndex) {
        // Always true, so this interceptor never vetoes an action.
        return true;
    }

}
