/*
 * Subclass of BadDateException; can be caught apart from the other date errors.
 */
package com.renratra.utils.ui.datefield;

public class BadDayException extends BadDateException {
  private static final long serialVersionUID = 1L;

  public BadDayException(String message) {
    super(message);
  }
}
