package com.renratra.utils.strings;

public class StringConverter {

  /**
   * "JOSÉ DA SILVA" gives "José Da Silva": the first letter of each word upper case, the rest lower.
   */
  public static String toCamelCase(String text) {
    if (text == null) return null;
    StringBuilder s = new StringBuilder(text.length());
    boolean start = true;
    for (char c : text.toCharArray()) {
      s.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
      start = Character.isWhitespace(c);
    }
    return s.toString();
  }
}
