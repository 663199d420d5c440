/*
 * Reads three SVN defaults once, when the class is first loaded, from the shared properties
 * loader.
 */
package com.renratra.svn;

import com.renratra.properties.EvoDefaultPropertiesLoader;

import java.io.File;

/** SVN defaults, from the settings svn.url, svn.username and svn.destination. */
public class EvoSVNConstants {
  public static final String DEFAULT_URL = setting("svn.url", "");
  public static final String DEFAULT_USERNAME = setting("svn.username", System.getProperty("user.name"));
  /**
   * If the setting is missing and user.home is /home/a with a "/" separator, the value is
   * /home/a/svn.
   */
  public static final String DEFAULT_DESTINATION = setting("svn.destination", System.getProperty("user.home") + File.separator + "svn");

  private static String setting(String key, String defaultValue) {
    return EvoDefaultPropertiesLoader.getInstance().findProperty(key, defaultValue);
  }
}
