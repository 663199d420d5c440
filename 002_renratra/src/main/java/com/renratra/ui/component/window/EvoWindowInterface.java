/*
 * Marks window components as a kind of root component, adding no methods.
 */
package com.renratra.ui.component.window;

import com.renratra.ui.component.EvoRootComponentInterface;

public interface EvoWindowInterface extends EvoRootComponentInterface {

    
}
