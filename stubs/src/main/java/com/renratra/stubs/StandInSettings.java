// Settings of the device stand-ins, read the way the framework reads the program's settings: a
// system property (-Dkey=value) wins, else the key of the plain app.properties on the class path.
package com.renratra.stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class StandInSettings {

  private StandInSettings() {
  }

  /** The value of key, or null when neither a system property nor app.properties sets it. */
  public static String get(String key) {
    String value = System.getProperty(key);
    if (value == null) {
      Properties app = new Properties();
      try (InputStream in = StandInSettings.class.getClassLoader().getResourceAsStream("app.properties")) {
        if (in != null) {
          app.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
      } catch (IOException e) {
        throw new IllegalStateException("app.properties: " + e.getMessage(), e);
      }
      value = app.getProperty(key);
    }
    return value == null || value.trim().isEmpty() ? null : value.trim();
  }

  /** The file the setting names, or null when it is not set. */
  public static File file(String key) {
    String value = get(key);
    return value == null ? null : new File(value);
  }
}
