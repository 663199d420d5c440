package com.renratra.utils.print;

/**
 * A4 portrait (595 x 842 points) with half-inch (36 point) margins.
 */
public class A4Page extends PrintPage {

  public A4Page() {
    super(595, 842, 36, 36, 595 - 72, 842 - 72);
  }
}
