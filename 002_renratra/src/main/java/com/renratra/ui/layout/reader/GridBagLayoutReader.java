/*
 * Turns a laid-out GridBagLayout container into a GridDefinition plus the cells each component
 * spans. The constructor does all the work once: it lays the container out, reads each component's
 * cell range from where the layout placed it, and widens the border gaps from the insets. Weighted
 * rows and columns become FILL, the rest PREFERRED. The getters then return the stored results.
 */
package com.renratra.ui.layout.reader;

import com.renratra.ui.layout.ComponentConstraints;
import com.renratra.ui.layout.GridDefinition;
import com.renratra.ui.layout.LayoutReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;

/**
 * Reads a GridBagLayout panel into a grid: weighted tracks become FILL, the others PREFERRED, and
 * the gaps between tracks come from the components' insets.
 */
public class GridBagLayoutReader implements LayoutReader {

  protected final HashMap<Component, ComponentConstraints> constraintsMap = new HashMap<Component, ComponentConstraints>();
  protected GridDefinition gridDefinition;

  public GridBagLayoutReader(Container container) {
    GridBagLayout layout = (GridBagLayout) container.getLayout();
    // A zero-size container gets its preferred size so the layout has room to place components,
    // since the cells are read from those positions.
    if (container.getWidth() == 0 || container.getHeight() == 0) {
      container.setSize(container.getPreferredSize());
    }
    container.doLayout();
    int[][] dims = layout.getLayoutDimensions();
    double[][] weights = layout.getLayoutWeights();
    // One more border than tracks: index 0 is before the first column and index n after the last,
    // so a component ending in the last column still has a slot for its right inset.
    int[] columnBorders = new int[dims[0].length + 1];
    int[] rowBorders = new int[dims[1].length + 1];
    for (Component component : container.getComponents()) {
      // The cells are found from where the layout placed the component, so RELATIVE and
      // REMAINDER positions are resolved too.
      Point first = layout.location(component.getX(), component.getY());
      // The last pixel inside the component is used, so a component ending exactly on a cell edge
      // is not counted in the next cell; zero-size components use their origin.
      Point last = layout.location(component.getX() + Math.max(component.getWidth() - 1, 0),
          component.getY() + Math.max(component.getHeight() - 1, 0));
      constraintsMap.put(component, new ComponentConstraints(first.y, first.x, last.y, last.x));
      Insets in = layout.getConstraints(component).insets;
      // Each border keeps the largest inset touching it. For example, a component in columns 1–2
      // with left inset 5 and right inset 3 raises columnBorders[1] to at least 5 and
      // columnBorders[3] to at least 3.
      widen(columnBorders, first.x, in.left);
      widen(columnBorders, last.x + 1, in.right);
      widen(rowBorders, first.y, in.top);
      widen(rowBorders, last.y + 1, in.bottom);
    }
    // Index 1 of the weight arrays holds the rows and index 0 the columns, so rows are passed
    // first as GridDefinition expects.
    gridDefinition = new GridDefinition(tracks(weights[1]), tracks(weights[0]), rowBorders, columnBorders);
  }

  private static void widen(int[] borders, int index, int size) {
    if (index >= 0 && index < borders.length && size > borders[index]) {
      borders[index] = size;
    }
  }

  private static double[] tracks(double[] weights) {
    double[] result = new double[weights.length];
    for (int i = 0; i < weights.length; i++) {
      result[i] = weights[i] > 0 ? GridDefinition.FILL : GridDefinition.PREFERRED;
    }
    return result;
  }

  @Override
  public GridDefinition getGridDefinition() {
    return gridDefinition;
  }

  @Override
  public HashMap<Component, ComponentConstraints> getConstraintsMap() {
    return constraintsMap;
  }
}
