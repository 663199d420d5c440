/*
 * Prefixes cell text with "-  " when the node is expanded and "+ " when it is collapsed; nodes
 * without children keep their text unchanged.
 */
package com.renratra.utils.tables.expandable.expandablevisualprocessor;

import com.renratra.utils.tables.expandable.Expandable;
import com.renratra.utils.tables.expandable.ExpandableVisualProcessor;

public class ExpandSign extends ExpandableVisualProcessor {
  public String processString(String str, Expandable param) {
  	if (param.getSubObjects().length == 0) return str;
  	if (param.isExpanded()) {
  	  return "-  " + str;
	} else {
	  return "+ " + str;
	}
  }
}
