package com.renratra.swing.panel;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Container;

import javax.swing.Icon;

/**
 * Groups several panels, each with its own selector. Only panels added with a controller take part
 * in that controller's data handling; the others are shown only.
 */
public interface EvoControllableMultiPanelInterface<OBJECT_CLASS> {

    /**
     * Enables/disables the panel mapped to given index.
     * @param pos
     * @param enabled   
     */
    public void setEnabled(int pos, boolean enabled);

    /**
     * Enables/disables the panel mapped to given container.
     * @param panel
     * @param enabled   
     */
    public void setEnabled(Container panel, boolean enabled);

    /**
     * Adds uncontrolled panel to the multi-panel.
     * @param panel
     * @param title
     * @param icon
     * @param details   
     */
    public void addPanel(Container panel, String title, Icon icon, String details);

    /**
     * Registers a controlled panel to the multi-panel.
     * @param controller
     * @param panel
     */
    public void addControlledPanel(ControllableComponent<OBJECT_CLASS> controller, Container panel);

}
