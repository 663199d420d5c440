/*
 * Base for modules with no UI. It always reports not started, start does nothing and returns
 * false, and stop does nothing.
 */
package com.renratra.application.module;

import com.renratra.ui.icon.EvoIcon;

import java.util.Map;

public abstract class EvoAbstractHeadlessModule extends EvoAbstractModule<Object> {

    protected EvoAbstractHeadlessModule(String name, String description) {
        // The cast selects the EvoIcon constructor among the overloads.
        super(name, description, (EvoIcon)null);
    }

    /** Nothing to show: such a module only supplies its updates. */
    public Object getUIMainComponent() {
        return null;
    }

    public boolean isStarted() {
        return false;
    }

    public boolean start(Map<String, Object> properties) {
        return false;
    }

    public void stop() {}

}
