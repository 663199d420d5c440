package com.renratra.utils.db;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.properties.EvoAbstractPropertiesLoader;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.properties.EvoPropertyKey;
import com.renratra.properties.PropertiesException;

/**
 * Database login of the stand-alone tools: the program settings (plain app.properties on the
 * classpath, db.* keys), each key overridable with -Dkey=value.
 */
public final class DatabaseSettings {

  private DatabaseSettings() {}

  /** Loads the settings once; a settings file that cannot be read stops the tool. */
  private static synchronized EvoDefaultPropertiesLoader settings() {
    EvoDefaultPropertiesLoader loader = EvoDefaultPropertiesLoader.getInstance();
    if (!loader.isLoaded()) {
      EvoAbstractPropertiesLoader.forceEncryptedPropertiesFile = false;
      try {
        loader.load();
      } catch (PropertiesException ex) {
        throw new IllegalStateException(ex.getMessage(), ex);
      }
    }
    return loader;
  }

  public static String url() {
    settings();
    return DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
  }

  public static String user() {
    return settings().findProperty(EvoPropertyKey.DB.USER);
  }

  public static String password() {
    return settings().findProperty(EvoPropertyKey.DB.PASSWORD, "");
  }
}
