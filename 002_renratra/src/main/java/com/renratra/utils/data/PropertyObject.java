package com.renratra.utils.data;

import java.util.Map;

/**
 * An object whose properties are read and written by name.
 */
public interface PropertyObject {

  public Object get(String name);

  public void set(String name, Object value);

  public String[] getFieldNames();

  public Map<String, Object> getHashData();

  public void setHashData(Map<String, Object> map);
}
