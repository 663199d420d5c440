package com.renratra.adt;

/** Shows an object through a ToStringMethod (e.g. as a list item) and sorts by that text. */
public class ToStringWrapper<T> implements Comparable<ToStringWrapper<T>> {
  private final T obj;
  private final ToStringMethod<T> method;
  private final boolean ignoreCase;

  public ToStringWrapper(T obj, ToStringMethod<T> method, boolean ignoreCase) {
    this.obj = obj;
    this.method = method;
    this.ignoreCase = ignoreCase;
  }

  public T getObj() {
    return obj;
  }

  @Override
  public String toString() {
    String text = method.getToString(obj);
    return text == null ? "" : text;
  }

  @Override
  public int compareTo(ToStringWrapper<T> other) {
    return ignoreCase ? toString().compareToIgnoreCase(other.toString()) : toString().compareTo(other.toString());
  }
}
