package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

public class IntegerDocument extends NumberDocument {
  private static final long serialVersionUID = 1L;

  public IntegerDocument(int maximumLength, boolean signed) {
    super(maximumLength, signed);
  }

  public IntegerDocument(int maximumLength, int minimumLength, boolean signed) {
    super(maximumLength, minimumLength, signed);
  }

  /** The whole value must parse as a number, except a lone "-" so that the sign can be typed first. */
  @Override
  protected boolean isValidValue(String value) throws BadLocationException {
    if (!super.isValidValue(value)) {
      return false;
    }
    try {
      Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return value.equals("-");
    }
    return true;
  }
}
