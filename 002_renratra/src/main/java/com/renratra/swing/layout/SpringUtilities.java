package com.renratra.swing.layout;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/** Grid helper for containers laid out with SpringLayout. */
public class SpringUtilities {
  /**
   * Lays the first rows*cols children of parent out in a grid where each column is as wide as its widest
   * cell and each row as tall as its tallest cell; the parent's size follows. initialX/Y are the margins,
   * xPad/yPad the gaps between cells.
   */
  public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
    SpringLayout layout = (SpringLayout) parent.getLayout();
    Spring x = Spring.constant(initialX);
    for (int c = 0; c < cols; c++) {
      Spring width = Spring.constant(0);
      for (int r = 0; r < rows; r++) {
        width = Spring.max(width, constraints(parent, r, c, cols).getWidth());
      }
      for (int r = 0; r < rows; r++) {
        SpringLayout.Constraints cell = constraints(parent, r, c, cols);
        cell.setX(x);
        cell.setWidth(width);
      }
      x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
    }
    Spring y = Spring.constant(initialY);
    for (int r = 0; r < rows; r++) {
      Spring height = Spring.constant(0);
      for (int c = 0; c < cols; c++) {
        height = Spring.max(height, constraints(parent, r, c, cols).getHeight());
      }
      for (int c = 0; c < cols; c++) {
        SpringLayout.Constraints cell = constraints(parent, r, c, cols);
        cell.setY(y);
        cell.setHeight(height);
      }
      y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
    }
    SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
    parentConstraints.setConstraint(SpringLayout.SOUTH, y);
    parentConstraints.setConstraint(SpringLayout.EAST, x);
  }

  private static SpringLayout.Constraints constraints(Container parent, int row, int col, int cols) {
    Component component = parent.getComponent(row * cols + col);
    return ((SpringLayout) parent.getLayout()).getConstraints(component);
  }
}
