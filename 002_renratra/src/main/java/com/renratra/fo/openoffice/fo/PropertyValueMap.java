/*
 * Holds, per OpenDocument property key, a table from source values to XSL-FO values.
 * Step2_3Generator turns each table into xsl:when tests, and a value missing from a table is
 * copied unchanged.
 */
package com.renratra.fo.openoffice.fo;

import java.util.HashMap;
import java.util.Map;

/**
 * Per OpenDocument property, the values that change on the way to XSL-FO; other values pass as
 * they are.
 */
public class PropertyValueMap extends HashMap<String, Map<String, String>> {

  private static final long serialVersionUID = 1L;

  public PropertyValueMap() {
    Map<String, String> underline = new HashMap<String, String>();
    for (String s : new String[] {"solid", "dotted", "dash", "long-dash", "dot-dash", "dot-dot-dash", "wave"}) underline.put(s, "underline");
    underline.put("none", "none");
    put("style:text-underline-style", underline);
    // The line-through table is a copy of the underline one, so it has the same keys; replaceAll
    // keeps "none" and sends every other style to line-through, e.g. "wave" becomes line-through.
    Map<String, String> through = new HashMap<String, String>(underline);
    through.replaceAll((k, v) -> "none".equals(v) ? v : "line-through");
    put("style:text-line-through-style", through);
    Map<String, String> align = new HashMap<String, String>();
    align.put("top", "before");
    align.put("middle", "center");
    align.put("bottom", "after");
    put("style:vertical-align", align);
  }
}
