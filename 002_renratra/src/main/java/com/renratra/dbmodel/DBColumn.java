package com.renratra.dbmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A table column read from the database metadata: NAME, TYPE (the database type name) and LENGTH
 * (Integer column size). Compared by identity: the primary key list holds the table's own columns.
 */
public class DBColumn {

  private final Map<String, Object> values = new HashMap<String, Object>();

  DBColumn(String name, String type, Integer length) {
    values.put("NAME", name);
    values.put("TYPE", type);
    values.put("LENGTH", length);
  }

  public Object get(String key) {
    return values.get(key);
  }
}
