/*
 * Display hooks for a node's cell text and font; both return their input unchanged.
 */
package com.renratra.utils.tables.expandable;

import java.awt.Font;

public class ExpandableVisualProcessor {
  public String processString(String str, Expandable param) {return str;}
  public Font processFont(Font font, Expandable param) {return font;}
}
