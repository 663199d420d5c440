package com.renratra.utils.print;

import java.awt.Graphics;

/**
 * Draws the header of a page; the page number starts at 1.
 */
public interface HeaderPrinter {

  void printHeader(Graphics graphics, PrintPage page, int pageNumber);

}
