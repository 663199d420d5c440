/*
 * Shows one check box per IDObject, labelled with its toString, and reports the selection as the
 * objects' IDs. setupPanel stores the data and grid size, then builds the boxes. It lays them out
 * row by row in a TableLayout or column by column in a GridBagLayout, wrapped in a scroll pane
 * when scrollable. iData and iCheckBoxes are parallel arrays, and every selection method relies on
 * index n matching in both. Item events from the boxes go to the registered listeners and then to
 * fireDataChanged, while fill, save and clear map the inherited value interface onto arrays of
 * selected IDs.
 */
package com.renratra.utils.ui.panel;

import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.data.IDObject;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class CheckBoxPanel extends EvoControllablePanel<Object> implements ItemListener {

   /**
    * Pixels scrolled per click of the vertical scroll bar arrow.
    */
   private static final int UNIT_INCREMENT= 15;

   private static final long serialVersionUID= 1L;
   
   public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	
	private IDObject[] iData;
	private JCheckBox[] iCheckBoxes;
	/**
	 * Holds the check boxes; the same instance is reused and emptied on each layout.
	 */
	private final EvoPanel iPanel = new EvoPanel();	
	private int iRows, iCols, iOrientation;
	protected final List<ItemListener> itemListeners = new LinkedList<ItemListener>(); // items listeners
	private JScrollPane scrollPane;
	private boolean scrollable= true;
	
	public CheckBoxPanel(IDObject[] data) {
		// One column with one row per element, laid out vertically.
		this(data,data.length,1,CheckBoxPanel.ORIENTATION_VERTICAL);
	}
	
	public CheckBoxPanel(IDObject[] data, int rows, int cols, int orientation) {
      this(data, rows, cols, orientation, true);
   }
   public CheckBoxPanel(IDObject[] data, int rows, int cols, int orientation, boolean scrollable) {
		setLayout(new GridLayout(1,1));
		setupPanel(data,rows,cols,orientation,scrollable);
	}
	
	/**
	 * Can be called again to rebuild with new data, which replaces all boxes; null data is treated
	 * as empty. A zero row or column count is derived from the other by rounding up, so 7 elements
	 * with rows 0 and cols 3 give 3 rows.
	 */
	public void setupPanel(IDObject[] data, int rows, int cols, int orientation, boolean scrollable) {
	   this.scrollable= scrollable;
		if (data == null) data = new IDObject[0];
		this.iData = data;
		if (rows == 0) rows = (data.length / cols) + ((data.length % cols != 0) ? 1 : 0);
		if (cols == 0) cols = (data.length / rows) + ((data.length % rows != 0) ? 1 : 0);
		this.iRows = rows;
		this.iCols = cols;
		this.iOrientation = orientation;
		iCheckBoxes = new JCheckBox[data.length];
		setupComponents();
	}
	
	private void setupComponents() {
      if (scrollable) {
         scrollPane= new JScrollPane();
         scrollPane.setBorder(null);
         scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
         scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         scrollPane.getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
         scrollPane.setViewportView(iPanel);
      }
		for (int n=0; n < iData.length; n++) {
			iCheckBoxes[n] = new JCheckBox(iData[n].toString());
			iCheckBoxes[n].addItemListener(this);
		}
		if (iOrientation == ORIENTATION_HORIZONTAL) placeHorizontal(); else placeVertical();
		// Removes the previous scroll pane or panel so that a rebuild shows only the new one.
		removeAll();
		add(scrollable? scrollPane: iPanel);
		updateUI();
	}
	
	/**
	 * Fills rows left to right: element n goes to column n % iCols and row n / iCols. The row
	 * count is the quotient plus one, so 7 elements in 3 columns give 3 rows, with element 6 at
	 * column 0, row 2.
	 */
	private void placeHorizontal() {		
		iPanel.removeAll();
		double[] columns = new double[iCols];
		for (int i=0; i < iCols; i++) columns[i] = TableLayout.MINIMUM;
		int rowCount = iData.length / iCols;		
		rowCount++;
		double[] rows = new double[rowCount];
		for (int i=0; i < rowCount; i++) rows[i] = TableLayout.MINIMUM;		
		TableLayout tableLayout = new TableLayout(columns, rows);		
		tableLayout.setHGap(3);
		tableLayout.setVGap(0);		
		iPanel.setLayout(tableLayout);
		for (int n=0; n < iData.length; n++) {
			int thisCol = (n % iCols);
			int thisRow = n / iCols;
			iPanel.add(iCheckBoxes[n],new TableLayoutConstraints(thisCol,thisRow));			
		}
	}
	
	/**
	 * Fills columns top to bottom: the cell at row r, column c holds element iRows * c + r, so
	 * with 3 rows and 2 columns the first row shows elements 0 and 3. Cells past the last element
	 * get empty panels so the grid stays regular.
	 */
	private void placeVertical() {
		iPanel.removeAll();
		GridBagLayout gridbag = new GridBagLayout();
	    GridBagConstraints constraints = new GridBagConstraints();
	    iPanel.setLayout(gridbag);
	    constraints.insets = new Insets(0, 0, 0, 0);
	    constraints.fill = GridBagConstraints.HORIZONTAL;  
	    constraints.weightx = 1.0/iCols; 
	    constraints.weighty = 0.0;  	    
	    constraints.gridheight = 1; 
	    constraints.anchor = GridBagConstraints.NORTH; 		
	    for (int r=0; r< iRows; r++) {
	    	for (int c=0; c < iCols; c++) {
	    		int n = (iRows * c) + r;
	    		// REMAINDER on the last column ends the current GridBagLayout row.
	    		if (c == iCols - 1) constraints.gridwidth= GridBagConstraints.REMAINDER; else constraints.gridwidth = 1;
	    		if (n >= iData.length) {				
	    			JPanel pad = new JPanel();				
	    			gridbag.setConstraints(pad,constraints);
	    			iPanel.add(pad);
	    		} else {	    			
	    			gridbag.setConstraints(iCheckBoxes[n],constraints);
	    			iPanel.add(iCheckBoxes[n]);
	    		}
	    	}		
	    }	    
		// A final filler spanning the whole width, with vertical weight 1, takes the spare height
		// and keeps the boxes at the top.
		JPanel pad = new JPanel();
		constraints.gridwidth= GridBagConstraints.REMAINDER; 
		constraints.gridheight= GridBagConstraints.REMAINDER; 
		constraints.weightx = 1;
		constraints.weighty = 1;      
		gridbag.setConstraints(pad,constraints);
		iPanel.add(pad);
	}
	
	/**
	 * Returns the IDs of the checked boxes in data order, or an empty array when none is checked.
	 */
	public Integer[] getSelected() {
		List<Integer> selected = new LinkedList<Integer>();
		for (int n=0; n < iCheckBoxes.length; n++) {
			if (iCheckBoxes[n].isSelected()) selected.add(iData[n].getID());
		}
      return selected.toArray(new Integer[selected.size()]);
	}
	
	/**
	 * Checks exactly the boxes whose IDs appear in selected and unchecks the rest.
	 */
	public void setSelected(Integer[] selected) {
		List<Integer> list = Arrays.asList(selected);
		for (int n=0; n < iCheckBoxes.length; n++) {
			iCheckBoxes[n].setSelected(list.contains(iData[n].getID()));
		}
	}
	
	public void setSelected(List<Integer> list) {
		for (int n=0; n < iCheckBoxes.length; n++) {
			iCheckBoxes[n].setSelected(list.contains(iData[n].getID()));
		}
	}
	
	/**
	 * Each value is used as a position in the check box array rather than as an ID, and boxes are
	 * only checked, never cleared; a value outside 0 to length-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addSelected(Integer[] selected) {
		List<Integer> list = Arrays.asList(selected);
      for (Integer i : list) {
         iCheckBoxes[i.intValue()].setSelected(true);
      }
	}
	
	public void addSelected(List<Integer> list) {
      for (Integer i : list) {
         iCheckBoxes[i.intValue()].setSelected(true);
      }
	}
	
	/**
	 * Applies to every current box; boxes made by a later setupPanel start enabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		for (JCheckBox check : iCheckBoxes) {
			check.setEnabled(enabled);
		}
	}
	
	/**
	 * A null id matches nothing; every box whose ID equals id is changed.
	 */
	public void setRowEnabled(Integer id, boolean enabled) {
		for (int i=0; i < iCheckBoxes.length; i++) {
			if (id != null && id.equals(iData[i].getID())) iCheckBoxes[i].setEnabled(enabled);
		}
	}

	/**
	 * With null, all boxes are cleared. An Integer selects that one ID, and an Integer[] or other
	 * Object[] selects those IDs; each element of an Object[] must be an Integer, otherwise a
	 * ClassCastException follows. Any other type throws a RuntimeException.
	 */
	@Override
	public void fill(Object value) {
		if (value == null) setSelected(new Integer[0]);
		else if (value instanceof Integer) setSelected(new Integer[]{ (Integer) value });
		else if (value instanceof Integer[]) setSelected((Integer[]) value);
		else if (value instanceof Object[]) {
			Object[] o = (Object[]) value;
			Integer[] ints = new Integer[o.length];
			for (int i=0; i < o.length; i++) ints[i] = (Integer) o[i];
			setSelected(ints);
		}
		else throw new RuntimeException("Wrong class type: " + value.getClass());
	}

	@Override
	public Object save() {
		// Returns an Integer[] of selected IDs, which fill accepts back unchanged.
		return this.getSelected();
	}

	@Override
	public void clear() {
		this.setSelected(new Integer[0]);
	}

	/**
    * adds an ItemListener to the ItemListener list
    * @param listener the ItemListener to add
    */
	public void addItemListener(ItemListener listener) {
    	itemListeners.add(listener);
    }
	
    /**
    * removes an ItemListener from the ItemListener list
    * @param listener the ItemListener to remove
    */
    public void removeItemListener(ItemListener listener) {
    	itemListeners.remove(listener);
    }
    
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Registered listeners get the raw event first, then the data-changed notification fires,
		// once for each box whose state changes.
		for (ItemListener item : itemListeners) item.itemStateChanged(e);
		fireDataChanged();
	}
	
	public void selectAll() {
		this.selectAll(true);
	}
	
	public void unselectAll() {
		this.selectAll(false);
	}
	
	/**
	 * Each box whose state actually changes fires its own itemStateChanged.
	 */
	private void selectAll(boolean selected) {
		for (int n=0; n < iCheckBoxes.length; n++) {
			iCheckBoxes[n].setSelected(selected);
		}
	}
	
	/**
	 * Flips each box separately, so every box fires its own item event.
	 */
	public void invertSelection() {
		for (int i=0; i < iCheckBoxes.length; i++) iCheckBoxes[i].setSelected(!iCheckBoxes[i].isSelected());
	}
	
}
