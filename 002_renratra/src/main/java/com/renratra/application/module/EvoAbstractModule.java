/*
 * Holds the fixed name, description and icon shared by all modules. It supplies defaults for the
 * rest of EvoModuleInterface except start, isStarted, getUIMainComponent and stop.
 */
package com.renratra.application.module;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.ui.icon.EvoIcon;

import javax.swing.ImageIcon;

public abstract class EvoAbstractModule<UI_CLASS> implements EvoModuleInterface<UI_CLASS> {
    private final String name;
    private final String description;
    private final EvoIcon icon;

    protected EvoAbstractModule(String name, String description, EvoIcon icon) {
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    protected EvoAbstractModule(String name, String description, String iconPath) {
        // The path and ImageIcon constructors wrap their argument in a new EvoIcon before
        // delegating.
        this(name, description, new EvoIcon(iconPath));
    }

    protected EvoAbstractModule(String name, String description, ImageIcon imageIcon) {
        this(name, description, new EvoIcon(imageIcon));
    }

    /**
     * Returns null rather than an empty array, so callers must check for null before iterating.
     */
    public AbstractUpdate[] getInstalationUpdates() {
        return null;
    }

    public AbstractUpdate[] getUninstalationUpdates() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public EvoIcon getIcon() {
        return this.icon;
    }

    public boolean canClose() {
        return true;
    }
}
