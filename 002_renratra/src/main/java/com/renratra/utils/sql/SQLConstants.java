/*
 * Shared SQL expressions for the current date and time, as raw text and as Field objects.
 */
package com.renratra.utils.sql;

public interface SQLConstants {

  String     CURRENT_DATE       = "CURRENT_DATE";
  Field      CURRENT_DATE_FIELD = new Field(CURRENT_DATE);
  String     NOW                = "NOW()";
  Field      NOW_FIELD          = new Field(NOW);

}
