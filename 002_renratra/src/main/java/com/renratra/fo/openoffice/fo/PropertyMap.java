/*
 * Maps OpenDocument style properties to XSL-FO property names, keeping insertion order so
 * Step2_3Generator writes its rules in the order of the puts.
 */
package com.renratra.fo.openoffice.fo;

import java.util.LinkedHashMap;

/**
 * OpenDocument style property (prefixed as in step2_3_template.xsl) to the XSL-FO property it
 * becomes.
 */
public class PropertyMap extends LinkedHashMap<String, String> {

  private static final long serialVersionUID = 1L;

  private static final String[] SAME_NAME = {"font-size", "font-weight", "font-style", "font-variant", "font-family",
      "color", "background-color", "text-align", "text-indent", "line-height", "letter-spacing", "margin-left",
      "margin-right", "margin-top", "margin-bottom", "padding", "border", "border-top", "border-bottom",
      "border-left", "border-right", "keep-with-next", "break-before", "break-after"};

  public PropertyMap() {
    // Each listed property drops the fo: prefix and keeps its name, e.g. fo:font-size becomes
    // font-size.
    for (String p : SAME_NAME) put("fo:" + p, p);
    put("style:font-name", "font-family");
    // Both underline and line-through land on text-decoration; PropertyValueMap turns their styles
    // into the FO keywords.
    put("style:text-underline-style", "text-decoration");
    put("style:text-line-through-style", "text-decoration");
    put("style:vertical-align", "display-align");
  }
}
