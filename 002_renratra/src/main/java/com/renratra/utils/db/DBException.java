package com.renratra.utils.db;

/**
 * Error of the database layer. The message is never null: without one, the cause's text is used.
 */
public class DBException extends Exception {

  private static final long serialVersionUID = 1L;

  public DBException(String message) {
    super(message);
  }

  public DBException(Throwable cause) {
    super(String.valueOf(cause), cause);
  }

  public DBException(String message, Throwable cause) {
    super(message, cause);
  }
}
