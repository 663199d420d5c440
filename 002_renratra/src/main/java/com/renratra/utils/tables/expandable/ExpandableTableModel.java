/*
 * Shows only the visible nodes of an Expandable tree over a flat TableModel that holds every node
 * in preorder, translating each visible row to its underlying row. setExpandables builds the
 * mapping, and toggleRows then inserts or removes rows in place. The same positions are passed to
 * an optional dependent model, which must hold the same layout. Before setExpandables, rows pass
 * through one to one.
 */
package com.renratra.utils.tables.expandable;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;



public class ExpandableTableModel extends AbstractTableModel 
{
  private static final long      serialVersionUID = 1L;
  private ExpandableTableModel	 dependent;
  private TableModel             model;
  
  /**
   * Parallel lists: visibleLines holds the underlying row index of each visible row, and
   * visibleExpandable holds its node.
   */
  private Vector                 visibleLines;
  private Vector                 visibleExpandable;
    
  public ExpandableTableModel(TableModel model, ExpandableTableModel dependent) {
    this.model		  = model;
    this.dependent    = dependent;
  }
  public ExpandableTableModel(TableModel model) {
  	this(model, null);
  }
  
  public void setExpandables(Expandable[] data) {
    	
    visibleLines	  = new Vector();	
    visibleExpandable = new Vector();	
    Vector dataVector = new Vector();

    for (int n=0;n<data.length;n++) {
      dataVector.add(data[n]);
      dataVector.addAll(Arrays.asList(data[n].getFullVisibleSubObjects()));
    }
    int nextLine	= 0;
    for (int n=0;n<dataVector.size();n++) {
      Expandable line = (Expandable)dataVector.elementAt(n);
      visibleLines.add(new Integer(nextLine));  
      visibleExpandable.add(line);
      nextLine++;  
      // A collapsed node's hidden subtree still occupies underlying rows. For example, roots A
      // (collapsed, two children) and B map to underlying rows 0 and 3.
      if (!line.isExpanded()) nextLine += line.getFullSubCount();        
    }
    fireTableDataChanged();
  }
  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public int getRowCount() {
    if (visibleLines != null) {
      return visibleLines.size();
    }
    return model.getRowCount();
  }

  public Object getValueAt(int row, int col) {
  	// Out-of-range positions read as null here; setValueAt ignores them and isCellEditable reports
  	// false.
  	if ((row<0) || (row>=getRowCount())) return null;
  	if ((col<0) || (col>=getColumnCount())) return null;
    return model.getValueAt(translateVisible(row),col);
  }
  public void setValueAt(Object value, int row, int col) {
  	if ((row<0) || (row>=getRowCount())) return;
  	if ((col<0) || (col>=getColumnCount())) return;
    model.setValueAt(value,translateVisible(row),col);
  }
  protected void toggleRows(int owner) {
	Expandable ownerObject = (Expandable)visibleExpandable.elementAt(owner);
    if (ownerObject.isExpanded()) hideRows(owner);
	else showRows(owner);
  }
  protected void hideRows(int owner) {
    Expandable ownerObject	= (Expandable)visibleExpandable.elementAt(owner);
    // Counted before compress, because a collapsed node reports no visible descendants.
    int count		 	    = ownerObject.getFullVisibleSubCount();
    ownerObject.compress();
    hideRows(owner+1,count);
    if (dependent != null) {
    	dependent.hideRows(owner+1,count);
    }
  }
  protected void hideRows(int start, int count) {
    for (int n=0;n<count;n++) {
      // Removing at the same index repeatedly works because later rows shift down each time.
      visibleLines.removeElementAt(start);
      visibleExpandable.removeElementAt(start);
    }
    fireTableDataChanged();
  }
  protected void showRows(int owner) {
    Expandable ownerObject	= (Expandable)visibleExpandable.elementAt(owner);
    // Expanded first so the count and list below include the new rows.
    ownerObject.expand();
    int count       		= ownerObject.getFullVisibleSubCount();
    Expandable[] subs		= ownerObject.getFullVisibleSubObjects();
    // Children follow their owner directly in the underlying model.
    int nextLine			= translateVisible(owner)+1;
    int nextPos				= owner+1;
    showRows(subs,nextPos,nextLine,count);
    if (dependent != null) dependent.showRows(subs,nextPos,nextLine,count);
  }

  protected void showRows(Expandable[] rows, int start, int startReal, int count) {
    for (int n=0;n<count;n++) {
      visibleLines.insertElementAt(new Integer(startReal),start);
      visibleExpandable.insertElementAt(rows[n],start++);
      startReal++;
      // Same skip rule as setExpandables, so rows after a collapsed child point past its hidden
      // subtree.
      if (!rows[n].isExpanded()) startReal += rows[n].getFullSubCount();
    }
    fireTableDataChanged();
  }
  public int translateVisible(int visibleRow) {
  	// Returns -1 past the last visible row.
  	if (visibleRow >= getRowCount()) return -1;
    if (visibleLines != null) {
      return ((Integer)visibleLines.elementAt(visibleRow)).intValue();
    } else {
      return visibleRow;
    }
  }
  public TableModel getModel() {
  	return model;
  }
  
  /** Null before setExpandables, while rows pass through one to one. */
  protected Expandable getExpandable(int row) {
  	return visibleExpandable == null ? null : ((Expandable)visibleExpandable.elementAt(row));
  }
  
  public boolean isCellEditable(int row, int col) {
  	if ((row<0) || (row>=getRowCount())) return false;
  	if ((col<0) || (col>=getColumnCount())) return false;
  	return model.isCellEditable(translateVisible(row),col);
  }
}
