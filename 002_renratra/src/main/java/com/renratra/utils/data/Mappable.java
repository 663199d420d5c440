package com.renratra.utils.data;

/**
 * An id/value pair, e.g. a row id and the label shown for it.
 */
public interface Mappable extends IDObject {

  public Object getValue();
}
