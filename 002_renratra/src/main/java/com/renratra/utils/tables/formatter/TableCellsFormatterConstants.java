/*
 * Shared constants for the formatters: method selectors, sentinel and literal inputs, their
 * display outputs, and image file names.
 */
package com.renratra.utils.tables.formatter;

public interface TableCellsFormatterConstants {
  public final static int    TO_STRING  = 0;
  public final static int    TO_BOOLEAN = 1;
  public final static int    TO_IMAGE   = 2;
  
  /**
   * IN_NULL, IN_WILD and OUT_WILD are bare Objects, so each equals only itself and no real cell
   * value can match them.
   */
  public final static Object IN_NULL    = new Object();
  public final static String OUT_NULL   = "-";

  public final static Object IN_WILD    = new Object();
  public final static Object OUT_WILD   = new Object();

  public final static String IN_TRUE    = "y";
  public final static String IN_FALSE   = "n";
  public final static String OUT_TRUE   = "Sim";
  public final static String OUT_FALSE  = "Não";
  
  public final static String IN_IMAGE_0  = IN_TRUE;
  public final static String IN_IMAGE_1  = IN_FALSE;
  public final static String OUT_IMAGE_0 = "certo.gif";
  public final static String OUT_IMAGE_1 = "cruz.gif";
}
