package com.renratra.ui.component.panel;

/**
 * A root panel whose content can be collapsed and expanded.
 */
public interface EvoCollapsiblePanelInterface extends EvoPanelInterface {

	/**
	 * Sets or removes collapsed state for this panel.
	 */
    void setCollapsedState(boolean collapsed);

    /**
     * Whether this collapsible panel is currently collapsed.
     */
    boolean isCollapsed();
    
}
