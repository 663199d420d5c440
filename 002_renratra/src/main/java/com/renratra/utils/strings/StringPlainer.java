package com.renratra.utils.strings;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringPlainer {

  private static final Pattern MARKS = Pattern.compile("\\p{M}+");

  /**
   * Plain form for accent- and case-blind search: "Conceição" gives "conceicao". Same result as
   * convertString(text, false, false), the form stored in the *_plain columns.
   */
  public static String convertString(String text) {
    return convertString(text, false, false);
  }

  public static String convertString(String text, boolean keepCase, boolean keepAccents) {
    if (text == null) return null;
    String s = keepAccents ? text : MARKS.matcher(Normalizer.normalize(text, Normalizer.Form.NFD)).replaceAll("");
    return keepCase ? s : s.toLowerCase(Locale.ROOT);
  }
}
