package com.renratra.utils.data;

/**
 * An object known by an integer id.
 */
public interface IDObject {

  public Integer getID();
}
