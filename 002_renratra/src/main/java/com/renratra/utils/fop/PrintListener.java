package com.renratra.utils.fop;

/**
 * Told by a preview window how a print from its toolbar ended; message carries the error text.
 */
public interface PrintListener {

  enum OUTCOME {
    OK, CANCELED, ERROR
  }

  void printed(OUTCOME outcome, String message);
}
