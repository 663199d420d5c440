/*
 * Describes a grid as row and column sizes plus optional border gaps between them. The arrays are
 * stored by reference, not copied.
 */
package com.renratra.ui.layout;

public class GridDefinition {

    /**
     * Negative sizes are markers for sizing modes: LayoutConverter writes -1, -2 and -3 as
     * TableLayout PREFERRED, MINIMUM and FILL, and writes other values as numbers.
     */
    public static final int PREFERRED = -1;
    public static final int MINIMUM = -2;
    public static final int FILL = -3;

    protected double[] rowsConstraints;
    protected double[] columnsConstraints;
    /**
     * When hasBorders is set, LayoutConverter reads one more border than there are sizes: border 0
     * comes before the first row or column, and border i+1 comes after size i.
     */
    protected int[] rowBorders;
    protected int[] columnBorders;
    protected boolean hasBorders = true;

    public GridDefinition(double[] rowsConstraints, double[] columnsConstraints, int[] rowBorders, int[] columnBorders){
        this.rowsConstraints = rowsConstraints;
        this.columnsConstraints = columnsConstraints;
        this.rowBorders = rowBorders;
        this.columnBorders = columnBorders;
    }

    public double[] getRowsConstraints() {
        return rowsConstraints;
    }

    public void setRowsConstraints(double[] rowsConstraints) {
        this.rowsConstraints = rowsConstraints;
    }

    public double[] getColumnsConstraints() {
        return columnsConstraints;
    }

    public void setColumnsConstraints(double[] columnsConstraints) {
        this.columnsConstraints = columnsConstraints;
    }

    public int[] getRowBorders() {
        return rowBorders;
    }

    public void setRowBorders(int[] rowBorders) {
        this.rowBorders = rowBorders;
    }

    public int[] getColumnBorders() {
        return columnBorders;
    }

    public void setColumnBorders(int[] columnBorders) {
        this.columnBorders = columnBorders;
    }

    public void setHasBorders(boolean hasBorders) {
        this.hasBorders = hasBorders;
    }

    public boolean getHasBorders(){
        return hasBorders;
    }

}
