package com.renratra.utils.print;

/**
 * A line with no columns that ends the current page.
 */
public class PageBreak extends LineToPrint {

  public PageBreak() {
    super(0);
  }
}
