package com.renratra.utils.ui.panel;

/** A form was saved with mandatory fields left empty. */
public class IncompletePersistentObjectException extends Exception {
  private static final long serialVersionUID = 1L;
}
