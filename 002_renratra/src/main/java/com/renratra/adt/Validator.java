/*
 * A single true or false test of a value, given by isValid.
 */
package com.renratra.adt;

public interface Validator<T> {
  boolean isValid(T value);
}
