/*
 * Checked base of the date errors; subclasses tell the kind of fault.
 */
package com.renratra.utils.ui.datefield;

public class BadDateException extends Exception {
  private static final long serialVersionUID = 1L;

  public BadDateException(String message) {
    super(message);
  }
}
