/*
 * Contract for every module: a start, isStarted and stop lifecycle that takes a property map, a
 * main UI component of type UI_CLASS, install and uninstall updates, a name, a description, an
 * icon, and a canClose veto.
 */
package com.renratra.application.module;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.ui.icon.EvoIcon;

import java.util.Map;

public interface EvoModuleInterface<UI_CLASS> {
    public boolean start(Map<String, Object> properties);

    public boolean isStarted();

    public UI_CLASS getUIMainComponent();

    public void stop();
    
    public AbstractUpdate[] getInstalationUpdates();

    public AbstractUpdate[] getUninstalationUpdates();

    public String getName();

    public String getDescription();

    public EvoIcon getIcon();

    public boolean canClose();

}
