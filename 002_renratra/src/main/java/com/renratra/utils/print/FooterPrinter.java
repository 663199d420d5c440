package com.renratra.utils.print;

import java.awt.Graphics;

/**
 * Draws the footer of a page; the page number starts at 1.
 */
public interface FooterPrinter {

  void printFooter(Graphics graphics, PrintPage page, int pageNumber);

}
