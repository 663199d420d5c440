package com.renratra.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of shared objects by name (e.g. "DEFAULT_DBMANAGER", "USERNAME").
 */
public final class Singleton {

  private static final Map<String, Object> INSTANCES = Collections.synchronizedMap(new HashMap<String, Object>());

  private Singleton() {
  }

  /** The object registered under key, or null. */
  public static Object getInstance(String key) {
    return INSTANCES.get(key);
  }

  public static void setInstance(String key, Object value) {
    INSTANCES.put(key, value);
  }

  public static void clear() {
    INSTANCES.clear();
  }
}
