package com.renratra.swing.layout;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;

/**
 * @see TableLayout
 *
 */
public class TableLayoutUtils {

    /** The instance */
    private static TableLayoutUtils instance = null;
    /** Default margin size */
    public static final int DEFAULT_MARGIN_SIZE = 5;

    /**
     * Private constructor. Use getInstance() to create.
     */
    private TableLayoutUtils() {
        // private constructor
    }

    /**
     * Returns instance.
     * @return
     */
    public static synchronized TableLayoutUtils getInstance() {
        // Created lazily. The method is synchronized, so concurrent first calls get the same
        // instance. The class keeps no state, so one instance serves every container.
        if (instance == null) {
            instance = new TableLayoutUtils();
        }
        return instance;
    }

    /**
     * Adds component to the given cell
     * @param to
     * @param what
     * @param col
     * @param row   
     */
    public void add(Container to, Component what, int col, int row) {
        // A single cell is a span whose start and end cells are the same.
        add(to, what, col, row, col, row);
    }

    /**
     * Adds component spanning the area from given cell to another given cell.
     * @param col1
     * @param row1
     * @param col2
     * @param row2
     */
    public void add(Container to, Component what, int col1, int row1, int col2, int row2) {
        // Both corners are inclusive. For example, (0, 1, 2, 1) covers columns 0 to 2 of row 1.
        to.add(what, new TableLayoutConstraints(col1, row1, col2, row2));
    }

    /**
     * Setups layout with given column and row sizes. Default horizontal and vertical gaps are used.
     * @param container
     * @param colSizes
     * @param rowSizes
     */
    public void setupLayout(Container container, double[] colSizes, double[] rowSizes) {
        // Both gaps default to DEFAULT_MARGIN_SIZE, which is 5 pixels.
        setupLayout(container, colSizes, rowSizes, DEFAULT_MARGIN_SIZE, DEFAULT_MARGIN_SIZE);
    }

    /**
     * Setups layout with given column and row sizes and given horizontal and vertical gaps.
     * @param container
     * @param colSizes
     * @param rowSizes
     * @param xgap
     * @param vgap
     */
    public void setupLayout(Container container, double[] colSizes, double[] rowSizes, int xgap, int vgap) {
        // A null container is ignored. Any layout the container had before is replaced.
        if (container != null) {
            TableLayout layout = new TableLayout(colSizes, rowSizes);
            layout.setHGap(xgap);
            layout.setVGap(vgap);
            container.setLayout(layout);
        }
    }

    /**
     * Adds margins around a table layout of a container.
     * All margins take default value {@link #DEFAULT_MARGIN_SIZE}.
     * @param container
     * @see #addMargins(TableLayout, double, double, double, double)
     */
    public void addMargins(Container container) {
        // The container must already use a TableLayout, or the cast throws ClassCastException. A
        // null layout reaches the TableLayout overload, which ignores it.
        addMargins((TableLayout) container.getLayout());
    }
    
    /**
     * Adds margins of given size around the layout. 
     * @param container
     * @param margin
     * @see #addMargins(TableLayout, double, double, double, double)
     */
    public void addMargins(Container container, double margin) {
        addMargins((TableLayout) container.getLayout(), margin);
    }

    /**
     * Adds horizontal and vertical margins of given size
     * @param container
     * @param horizontal
     * @param vertical
     * @see #addMargins(TableLayout, double, double, double, double)
     */
    public void addMargins(Container container, double horizontal, double vertical) {
        addMargins((TableLayout) container.getLayout(), horizontal, vertical);
    }

    /**
     * Adds margins to the layout.
     * If top is greater than zero, additional row is given top margin, greater than zero.
     * If left is greater than zero, additional column is given left margin, greater than zero.
     * Accordingly, row and column sizes are set.
     * @param container
     * @param top
     * @param bottom
     * @param left
     * @param right
     * @see TableLayout#insertRow(int, double)
     * @see #addMargins(TableLayout, double, double, double, double)
     */
    public void addMargins(Container container, double top, double bottom, double left, double right) {
        addMargins((TableLayout) container.getLayout(), top, bottom, left, right);
    }

    /**
     * Adds margins around the layout. All margins take default value {@link #DEFAULT_MARGIN_SIZE}.
     * @param layout
     * @see #addMargins(TableLayout, double, double, double, double)
     */
    public void addMargins(TableLayout layout) {
        addMargins(layout, DEFAULT_MARGIN_SIZE, DEFAULT_MARGIN_SIZE, DEFAULT_MARGIN_SIZE, DEFAULT_MARGIN_SIZE);
    }

    /**
     * Adds margins of given size around the layout. 
     * @param layout
     * @param margin
     * @see #addMargins(TableLayout, double, double, double, double)
     */
    public void addMargins(TableLayout layout, double margin) {
        addMargins(layout, margin, margin, margin, margin);
    }

    /**
     * Adds horizontal and vertical margins of given size
     * @param layout
     * @param horizontal
     * @param vertical
     * @see #addMargins(TableLayout, double, double, double, double)
     */
    public void addMargins(TableLayout layout, double horizontal, double vertical) {
        // Vertical is used for the top and bottom margins, horizontal for the left and right.
        addMargins(layout, vertical, vertical, horizontal, horizontal);
    }

    /**
     * Adds margins to the layout.
     * If top is greater than zero, additional row is given top margin, greater than zero.
     * If left is greater than zero, additional column is given left margin, greater than zero.
     * Accordingly, row and column sizes are set.
     * @param layout
     * @param top
     * @param bottom
     * @param left
     * @param right
     * @see TableLayout#insertRow(int, double)
     */
    public void addMargins(TableLayout layout, double top, double bottom, double left, double right) {
        // Each call inserts new rows and columns, so calling it twice on one layout adds a second
        // set of margins. Margins of zero or less add nothing.
        if (layout != null) {
            if (left > 0) {
                layout.insertColumn(0, left);
            }
            if (right > 0) {
                // The column count is read after the left insert, so the right margin always lands
                // last. For example, 3 columns plus a left margin make 4, and the right margin
                // goes in at index 4.
                layout.insertColumn(layout.getColumn().length, right);
            }
            if (top > 0) {
                layout.insertRow(0, top);
            }
            if (bottom > 0) {
                // Like the right column, this reads the row count after the top insert.
                layout.insertRow(layout.getRow().length, bottom);
            }
        }
    }
}// end of layout utility class
