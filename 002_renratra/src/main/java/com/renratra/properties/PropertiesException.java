package com.renratra.properties;

/**
 * The settings could not be loaded, or a mandatory one is missing.
 */
public class PropertiesException extends Exception {

  private static final long serialVersionUID = 1L;

  public PropertiesException(String message) {
    super(message);
  }

  public PropertiesException(String message, Throwable cause) {
    super(message, cause);
  }
}
