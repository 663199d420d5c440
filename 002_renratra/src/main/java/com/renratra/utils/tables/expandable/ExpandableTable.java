package com.renratra.utils.tables.expandable;

import com.renratra.utils.tables.BaseTable;



public class ExpandableTable extends BaseTable
{
  private static final long				serialVersionUID = 1L;
  private ExpandableTableModel			model;
  private ExpandableVisualProcessor[][] processors;
  
  public ExpandableTable(ExpandableTableModel model) {
  	super(model, false);
  	this.model = model;
  }
  public void setModel(ExpandableTableModel model) {
  	super.setModel(model);
  	this.model 					 = model;
  }
  public void setVisualProcessors(ExpandableVisualProcessor[][] processors) {
  	this.processors = processors;
  }
  public void toggleRows(int owner) {
  	model.toggleRows(owner);
  }
  public Object getValueAt(int row, int col) {
  	Object value = super.getValueAt(row, col);
  	// Only applies when this column has a non-empty chain, the cell is non-null and the row has
  	// its node (there is none before setExpandables). Processors run in array order, each taking
  	// the previous result as a string.
  	if ((processors != null) && 
  		(processors.length > col) && 
  		(processors[col] != null) && 
  		(processors[col].length != 0) && (value != null)) {
  		Expandable param = model.getExpandable(row);
  		for (int n=0;param != null && n<processors[col].length;n++) {
  			value = processors[col][n].processString(value.toString(),param);
		}
	}
  	return value;
  }
}
