/*
 * Marks panel components as a kind of root component, adding no methods.
 */
package com.renratra.ui.component.panel;

import com.renratra.ui.component.EvoRootComponentInterface;

public interface EvoPanelInterface extends EvoRootComponentInterface {
    
    
    
    
}
