/*
 * Indents cell text by the node's level times a space count, which defaults to 1.
 */
package com.renratra.utils.tables.expandable.expandablevisualprocessor;

import com.renratra.utils.tables.expandable.Expandable;
import com.renratra.utils.tables.expandable.ExpandableVisualProcessor;

public class LevelIdentation extends ExpandableVisualProcessor {
  private int spaces;
  public LevelIdentation() {
  	this(1);
  }
  public LevelIdentation(int spaces) {
  	this.spaces = spaces;
  }
  public String processString(String str, Expandable param) {
  	StringBuffer buff = new StringBuffer();
  	// For example, level 2 with 3 spaces prepends 6 spaces, and level 0 adds none.
  	for (int l=0;l<param.getLevel();l++) {
  		for (int sp=0;sp<spaces;sp++) {
	  		buff.append(" ");
		}
	}  	  		  		
  	buff.append(str);
  	return buff.toString();
  }
}
