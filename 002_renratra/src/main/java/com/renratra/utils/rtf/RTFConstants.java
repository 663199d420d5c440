/*
 * Supplies RTF fragments that callers concatenate into a document: a header, a closing brace,
 * paragraph breaks and bold switches.
 */
package com.renratra.utils.rtf;

public interface RTFConstants {


  public static final String RTF_BOF = "{\\rtf1\\ansi\\ansicpg1252\\deff0\\deftab1250" +
  "{\\fonttbl{\\f0\\fswiss\\fprq2\\fcharset0 Arial;}}\\viewkind4\\uc1\\pard" +
  "\\lang2070\\b\\f0\\fs20\\par";

  
  public static final String RFT_EOF = "}";

  public static final String RTF_EOL = "\\par";

  public static final String RTF_LANG = "\\lang255"; 

  public static final String RTF_BOLD = "\\b";

  public static final String RTF_EOBOLD = "\\b0";

  /**
   * Prefix of an RTF hex escape; two hex digits must follow it.
   */
  public static final String RTF_UNICODE_PREF = "\\'";
  
}
