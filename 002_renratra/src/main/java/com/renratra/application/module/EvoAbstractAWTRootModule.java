/*
 * Adds one abstract hook to the AWT module base: openModule, through which a root module is handed
 * an EvoModuleLeaf to open.
 */
package com.renratra.application.module;

import com.renratra.utils.tracker.EvoModuleLeaf;

import java.awt.Container;

public abstract class EvoAbstractAWTRootModule<UI_CLASS extends Container>
        extends EvoAbstractAWTModule<UI_CLASS> {

    protected EvoAbstractAWTRootModule(String name, String description, String iconPath) {
        super(name, description, iconPath);
    }
    
    public abstract void openModule(EvoModuleLeaf moduleLeaf);
}
