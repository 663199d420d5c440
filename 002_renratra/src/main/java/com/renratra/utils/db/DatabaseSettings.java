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

  /**
   * The program settings, loaded once (plain app.properties); a settings file that cannot be read
   * stops the tool. The stand-alone mains start with it.
   */
  public static synchronized EvoDefaultPropertiesLoader load() {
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
    load();
    return DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
  }

  public static String user() {
    return load().findProperty(EvoPropertyKey.DB.USER);
  }

  public static String password() {
    return load().findProperty(EvoPropertyKey.DB.PASSWORD, "");
  }
}
