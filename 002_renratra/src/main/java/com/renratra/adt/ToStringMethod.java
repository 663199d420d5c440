/*
 * Supplies an object's display text, which ToStringWrapper shows and sorts by.
 */
package com.renratra.adt;

public interface ToStringMethod<T> {
  String getToString(T obj);
}
