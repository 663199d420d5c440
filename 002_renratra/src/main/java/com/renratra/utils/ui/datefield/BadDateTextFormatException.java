/*
 * A BadDateException subclass, so catching BadDateException also catches this one.
 */
package com.renratra.utils.ui.datefield;

public class BadDateTextFormatException extends BadDateException {
  private static final long serialVersionUID = 1L;

  public BadDateTextFormatException(String message) {
    super(message);
  }
}
