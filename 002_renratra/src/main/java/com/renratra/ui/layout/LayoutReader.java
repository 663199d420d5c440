/*
 * Supplies the grid sizes and the cell span of each component, as read from a container's layout.
 */
package com.renratra.ui.layout;

import java.awt.Component;
import java.util.HashMap;

public interface LayoutReader {

    public GridDefinition getGridDefinition();
    public HashMap<Component, ComponentConstraints> getConstraintsMap();

}
