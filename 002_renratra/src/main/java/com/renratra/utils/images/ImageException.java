package com.renratra.utils.images;

/**
 * An image could not be found or read.
 */
public class ImageException extends Exception {

  private static final long serialVersionUID = 1L;

  public ImageException(String message) {
    super(message);
  }
}
