/*
 * Subclass of BadDateException, told apart from the day and format errors.
 */
package com.renratra.utils.ui.datefield;

public class BadMonthException extends BadDateException {
  private static final long serialVersionUID = 1L;

  public BadMonthException(String message) {
    super(message);
  }
}
