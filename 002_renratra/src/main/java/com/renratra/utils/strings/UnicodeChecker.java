package com.renratra.utils.strings;

import java.util.regex.Pattern;

/**
 * Escapes characters above ASCII as \\uXXXX and back.
 */
public class UnicodeChecker {

  private static final Pattern HEX4 = Pattern.compile("[0-9a-fA-F]{4}");

  private static boolean useDoubleSlash = false;

  /**
   * With true the escape is written with two backslashes, for text placed inside SQL literals of
   * servers that treat the backslash as an escape character.
   */
  public static void setUseDoubleSlash(boolean doubleSlash) {
    useDoubleSlash = doubleSlash;
  }

  public static String parseToUnicode(String text) {
    if (text == null) return null;
    StringBuilder s = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      if (c < 128) s.append(c);
      else s.append(useDoubleSlash ? "\\\\u" : "\\u").append(String.format("%04x", (int) c));
    }
    return s.toString();
  }

  /**
   * Decodes \\uXXXX (one or two backslashes); any other text is kept as it is.
   */
  public static String parseFromUnicode(String text) {
    if (text == null || text.indexOf('\\') < 0) return text;
    StringBuilder s = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      int start = text.startsWith("\\\\u", i) ? i + 3 : text.startsWith("\\u", i) ? i + 2 : -1;
      if (start > 0 && start + 4 <= text.length() && HEX4.matcher(text.substring(start, start + 4)).matches()) {
        s.append((char) Integer.parseInt(text.substring(start, start + 4), 16));
        i = start + 3;
      } else {
        s.append(text.charAt(i));
      }
    }
    return s.toString();
  }
}
