package com.renratra.adt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvoListUtils {
  /** A new modifiable list holding the given elements. */
  @SafeVarargs
  public static <T> List<T> wrap(T... elements) {
    return new ArrayList<T>(Arrays.asList(elements));
  }
}
