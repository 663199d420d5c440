package com.renratra.properties;

/**
 * Loads the application settings; the types name the places a setting can come from.
 */
public interface EvoPropertiesLoaderInterface {

  enum PROPERTY_TYPE {
    SYSTEM, EVO_SINGLETON, EVO_JNLP, EVO_APP_PROPERTIES
  }

  void load() throws PropertiesException;

}
