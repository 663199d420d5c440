/*
 * Converts a container whose children sit at absolute positions into a grid description and can
 * rebuild it with TableLayout. The constructor runs read, which gathers every child's left, right,
 * top and bottom edges, plus the container's own bounds, into sorted limit lists. It then maps
 * each child to the span of cells between its edges and flags columns and rows to keep at minimum
 * size. createGrid turns limits and flags into per-cell size codes in a GridDefinition, and
 * createOutput moves the children into a new TableLayout panel in a second frame.
 */
package com.renratra.ui.layout.reader;

import com.renratra.ui.layout.ComponentConstraints;
import com.renratra.ui.layout.GridDefinition;
import com.renratra.ui.layout.LayoutReader;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NullLayoutReader implements LayoutReader {
	protected GridDefinition gridDefinition;
	/**
	 * Maps each child of the container to the first and last row and column cell it covers; filled
	 * in read.
	 */
	protected final HashMap<Component, ComponentConstraints> constraintsMap;
	protected final Container container;
	/**
	 * Keyed by column cell index; true keeps the column at minimum width, and is set only when
	 * every component covering that column is a JLabel.
	 */
	protected HashMap<Integer,Boolean> MINIMUM_COLUMNS;
	/**
	 * Keyed by row cell index; true for any row covered by a text field, check box, radio button
	 * or JCalendarPanel, and never reset to false.
	 */
	protected HashMap<Integer,Boolean> MINIMUM_ROWS;

///////////////////////////////////////////////////

	public static void main(String[] args) {
		// Demo: places a text field, a scrolling list and two buttons by absolute coordinates in a
		// null-layout panel, shows it, then reads it and opens the TableLayout copy.
		JPanel p = new JPanel();
		p.setLayout(null);
		JTextField newItemField = new JTextField();
		newItemField.setLocation(12, 12);
		newItemField.setSize(150, 30);
		p.add(newItemField);
		JButton addButton = new JButton("Add");
		addButton.setMnemonic('A');
		addButton.setLocation(174, 12);
		addButton.setSize(100, 30);
		p.add(addButton);
		JList itemsList = new JList();
		JScrollPane scrollPane = new JScrollPane(itemsList,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setLocation(12, 45);
		scrollPane.setSize(150, 150);
		p.add(scrollPane);
		JButton removeButton = new JButton("Remove");
		removeButton.setMnemonic('R');
		removeButton.setLocation(174, 45);
		removeButton.setSize(100, 30);
		p.add(removeButton);
		p.setLayout(null);
		JFrame frm = new JFrame();
		frm.getContentPane().setLayout(new GridLayout(1, 1));
		frm.getContentPane().add(p);
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frm.setSize(300, 300);
		frm.setVisible(true);
		NullLayoutReader nlr = new NullLayoutReader(p);
		// Adding the four components to the new panel takes them out of p, so the first frame
		// loses them.
		nlr.createOutput();
	}

///////////////////////////////////////////////////

   public NullLayoutReader(Container container) {
		super();
		constraintsMap = new HashMap<Component, ComponentConstraints>();
		MINIMUM_COLUMNS = new HashMap<Integer,Boolean>();
		MINIMUM_ROWS = new HashMap<Integer,Boolean>();
		this.container=container;
		read();
	} // public NullLayoutReader(Container container) {

   protected void read() {
    	Component[] components = container.getComponents();
		ArrayList<Integer> columnLimits = new ArrayList<Integer>();
		// The container's own edges are added directly as limits, so 0 and the container's width
		// are always in the grid, even where no component touches the border.
		columnLimits.add(0);
    	columnLimits.add((int)container.getSize().getWidth());
		ArrayList<Integer> rowLimits = new ArrayList<Integer>();
		rowLimits.add(0);
    	rowLimits.add((int)container.getSize().getHeight());
		// First pass: record every component edge, e.g. a field at x 12 with width 150 adds column
		// limits 12 and 162.
		for(Component component : components) {
			Point location = component.getLocation();
			int sx = (int)location.getX();
			int sy = (int)location.getY();
			Dimension size = component.getSize();
			int width = (int)size.getWidth();
			int height = (int)size.getHeight();
			int ex = (int)(sx+width);
			int ey = (int)(sy+height);
			addLimit(columnLimits,sx);
			addLimit(columnLimits,ex);
			addLimit(rowLimits,sy);
			addLimit(rowLimits,ey);
		} // for(Component component : components) {
		// The second pass runs only after every edge is known, because cell indices depend on the
		// complete sorted lists.
		for(Component component : components) {
			Point location = component.getLocation();
			int sx = (int)location.getX();
			int sy = (int)location.getY();
			Dimension size = component.getSize();
			int width = (int)size.getWidth();
			int height = (int)size.getHeight();
			int ex = (int)(sx+width);
			int ey = (int)(sy+height);
			int firstRow = getLimitIndex(rowLimits,sy);
			// The end edge's index minus one is the last cell inside the component: with column
			// limits 0, 12, 162, the field from 12 to 162 covers only cell 1.
			int lastRow = getLimitIndex(rowLimits,ey)-1;
			int firstColumn = getLimitIndex(columnLimits,sx);
			int lastColumn = getLimitIndex(columnLimits,ex)-1;
			// A label only claims a column that nothing has set yet, while any other component
			// writes false, so the outcome is the same whatever the child order.
			if(component instanceof JLabel) {
				for(int column=firstColumn; column<=lastColumn; column++) {
					if(MINIMUM_COLUMNS.containsKey(column)==false) MINIMUM_COLUMNS.put(column, true);
				} 
			} else {
				for(int column=firstColumn; column<=lastColumn; column++) {
					MINIMUM_COLUMNS.put(column, false);
				} 
			}
			if(component instanceof JTextField ||
							component instanceof JCheckBox ||
							component instanceof JRadioButton ||
							component instanceof JCalendarPanel ) {
				for(int row=firstRow; row<=lastRow; row++) {
					MINIMUM_ROWS.put(row, true);
				} 
			}
			constraintsMap.put(component, new ComponentConstraints(firstRow, firstColumn, lastRow, lastColumn));
		} // for(Component component : components) {
		createGrid(columnLimits,rowLimits);
   } // protected void read() {
   
   @Override
   public GridDefinition getGridDefinition() {
   		return gridDefinition;
   }
   
   @Override
   public HashMap<Component, ComponentConstraints> getConstraintsMap() {
   		return constraintsMap;
   }
   
   protected void createGrid(ArrayList<Integer> columnLimits,ArrayList<Integer> rowLimits) {
   	double[] columnsConstraints, rowsConstraints;
   	int[] rowBorders, columnBorders;
   	columnsConstraints = getConstraints(columnLimits,MINIMUM_COLUMNS);
   	rowsConstraints = getConstraints(rowLimits,MINIMUM_ROWS);
   	rowBorders=getBorders(rowLimits);
   	columnBorders=getBorders(columnLimits);
   	gridDefinition=new GridDefinition(rowsConstraints,columnsConstraints,rowBorders,columnBorders);
  	gridDefinition.setHasBorders(false);
   } // protected void createGrid(ArrayList<Integer> columnLimits,ArrayList<Integer> rowLimits) {
   
   /**
    * Returns one zero per limit, one more than the number of cells, so every gap around the cells
    * gets a border of zero width.
    */
   protected int[] getBorders(ArrayList<Integer> limits) {
	int[] borders = new int[limits.size()];
	for(int b=0; b<borders.length; b++) {
		borders[b]=0;
	} // for(int b=0; b<borders.length; b++) {
	return borders;
   } // protected int[] getBorders(ArrayList<Integer> limits) {
   
   // -2 marks a minimum-sized cell, -3 the widest one; the rest get their share of the total
   protected double[] getConstraints(ArrayList<Integer> limits, HashMap<Integer,Boolean> MINIMUMS) {
	double[] constraints = new double[limits.size()-1];
	double max = 0;
	double total = 0;
	for(int l=0; l<limits.size()-1; l++) {
		// Each width adds 1 to the limit difference, so the total exceeds the real span by the
		// number of cells.
		int width = (int)limits.get(l+1)-(int)limits.get(l)+1;
		if(width>max) max=width;
		total+=width;
	} // for(int l=0; l<limits.size()-1; l++) {
	for(int c=0; c<constraints.length; c++) {
		int width = (int)limits.get(c+1)-(int)limits.get(c)+1;
		if(Boolean.TRUE.equals(MINIMUMS.get(c))) {
			constraints[c]=-2;
		} else {
			// A minimum flag wins over being widest, and every cell that ties the maximum width
			// gets -3.
			if(width==max) {
				constraints[c]=-3;
			} else {
				// Fraction of the total truncated to three decimals, e.g. limits 0, 12, 162, 300
				// give widths 13, 151, 139 and total 303, so cell 0 gets 0.042 and cell 2 gets
				// 0.458.
				constraints[c]=(int)(width/total*1000)/1000.;
			}
		}
	} // for(int c=0; c<constraints.length; c++) {
	return constraints;
   } // protected double[] getConstraints(ArrayList<Integer> limits, HashMap<Integer,Boolean> MINIMUMS) {
  
   /**
    * Keeps the list ascending by inserting before the first larger entry, or appending when none
    * is larger; a value already present is ignored.
    */
   protected void addLimit(ArrayList<Integer> limits,int limit) {
	if(limits.contains(limit)==false) {
		for(int r=0; r<limits.size(); r++) {
			if(limits.get(r)>limit) {
				limits.add(r,limit);
				return;
			}
		}
		limits.add(limit);
	}
   } // protected void addLimit(ArrayList<Integer> limits,int limit) {
  
   /**
    * Linear search for the exact value, returning 0 when absent; read only looks up edges it added
    * in its first pass.
    */
   protected int getLimitIndex(ArrayList<Integer> limits,int limit) {
	for(int r=0; r<limits.size(); r++) {
		if(limits.get(r)==limit) return r;
	}
	return 0;
   } // protected int getLimitIndex(ArrayList<Integer> limits,int limit) {

   /**
    * TableLayout sizes alternate border, cell, border, so n cells need 2n+1 entries: even indices
    * hold the zero borders and odd ones hold the cell sizes.
    */
   protected void createOutput() {
   	JPanel panel2 = new JPanel();
   	GridDefinition gd = getGridDefinition();
   	HashMap<Component, ComponentConstraints> map = getConstraintsMap();
   	double[] tColumns = new double[gd.getColumnsConstraints().length*2+1];
   	for(int c=0; c<gd.getColumnBorders().length; c++) {
   		tColumns[c*2]=gd.getColumnBorders()[c];
   	} // for(int c=0; c<gd.getColumnBorders().length; c++) {
   	for(int c=0; c<gd.getColumnsConstraints().length; c++) {
   		// Codes map -3 to FILL, -2 to MINIMUM and -1 to PREFERRED; any other value is passed on as
   		// TableLayout's fraction of the space.
   		if(gd.getColumnsConstraints()[c]==-3) {
   			tColumns[c*2+1]=TableLayout.FILL;
   		} else {
   			if(gd.getColumnsConstraints()[c]==-2) {
   				tColumns[c*2+1]=TableLayout.MINIMUM;
   			} else {
				if(gd.getColumnsConstraints()[c]==-1) {
   					tColumns[c*2+1]=TableLayout.PREFERRED;
   				} else {
   						tColumns[c*2+1]=gd.getColumnsConstraints()[c];
   				}
   			}
   		}
   	} // for(int c=0; c<gd.getColumnsConstraints().length; c++) {
   	double[] tRows = new double[gd.getRowsConstraints().length*2+1];
   	for(int r=0; r<gd.getRowsConstraints().length; r++) {
   		tRows[r*2]=gd.getRowBorders()[r];
   	} // for(int r=0; r<gd.getRowsConstraints().length; r++) {
   	for(int r=0; r<gd.getRowsConstraints().length; r++) {
   		if(gd.getRowsConstraints()[r]==-3) {
   			tRows[r*2+1]=TableLayout.FILL;
   		} else {
   			if(gd.getRowsConstraints()[r]==-2) {
   				tRows[r*2+1]=TableLayout.MINIMUM;
   			} else {
				if(gd.getRowsConstraints()[r]==-1) {
   					tRows[r*2+1]=TableLayout.PREFERRED;
   				} else {
   					tRows[r*2+1]=gd.getRowsConstraints()[r];
   				}
   			}
   		}
   	} // for(int r=0; r<gd.getRowsConstraints().length; r++) {
   	panel2.setLayout(new TableLayout(tColumns, tRows));
   	// Cell i sits at TableLayout index 2i+1, which skips the border before it.
   	for(Component component : map.keySet()) {
   		ComponentConstraints constraints = map.get(component);
   		panel2.add(component, new TableLayoutConstraints(constraints.getFirstColumn()*2+1,constraints.getFirstRow()*2+1,constraints.getLastColumn()*2+1,constraints.getLastRow()*2+1));
   	}
	JFrame frm = new JFrame();
	frm.getContentPane().setLayout(new GridLayout(1, 1));
	frm.getContentPane().add(panel2);
	frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frm.pack();
	frm.setTitle("2");
	frm.setVisible(true);
   } // protected void createOutput() {
   
} // public class NullLayoutReader implements LayoutReader {
