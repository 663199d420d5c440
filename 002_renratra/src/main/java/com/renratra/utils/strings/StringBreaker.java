package com.renratra.utils.strings;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

public class StringBreaker {

  /**
   * Splits text into lines no wider than width (in fm's pixels), at most maxLines; the last line
   * keeps the rest of the text. With atWords a line ends at the last space that fits, when there
   * is one.
   */
  public static String[] breakStringFromWidth(String text, int width, FontMetrics fm, boolean atWords, int maxLines) {
    List<String> lines = new ArrayList<String>();
    String rest = text;
    while (lines.size() < maxLines - 1 && fm.stringWidth(rest) > width) {
      int end = 1;
      while (end < rest.length() && fm.stringWidth(rest.substring(0, end + 1)) <= width) end++;
      int space = rest.lastIndexOf(' ', end);
      if (atWords && space > 0) end = space;
      lines.add(rest.substring(0, end).trim());
      rest = rest.substring(end).trim();
    }
    lines.add(rest);
    return lines.toArray(new String[lines.size()]);
  }

  /**
   * Splits text at its line breaks, at most maxLines; the last line keeps the rest of the text.
   */
  public static String[] breakMultipleLines(String text, int maxLines) {
    return text.split("\r?\n", maxLines);
  }
}
