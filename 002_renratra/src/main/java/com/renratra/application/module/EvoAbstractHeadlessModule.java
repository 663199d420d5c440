package com.renratra.application.module;

import com.renratra.ui.icon.EvoIcon;

/**
 * Module with no UI component type and an icon that is always null.
 */
public abstract class EvoAbstractHeadlessModule extends EvoAbstractModule<Object> {

    protected EvoAbstractHeadlessModule(String name, String description) {
        super(name, description, (EvoIcon)null);
    }

}
