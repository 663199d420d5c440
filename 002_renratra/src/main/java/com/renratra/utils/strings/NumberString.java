package com.renratra.utils.strings;

public class NumberString {

  /**
   * Left-pads the value with zeros up to digits characters, e.g. padZeros(7, 2) gives "07".
   */
  public static String padZeros(int value, int digits) {
    StringBuilder s = new StringBuilder(Integer.toString(value));
    while (s.length() < digits) s.insert(0, '0');
    return s.toString();
  }
}
