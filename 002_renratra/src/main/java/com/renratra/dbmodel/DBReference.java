package com.renratra.dbmodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A foreign key: SRC_TABLE (DBTable) with its SRC_COLUMNS (List of DBColumn) references DEST_TABLE
 * (DBTable).
 */
public class DBReference {

  private final Map<String, Object> values = new HashMap<String, Object>();

  DBReference(DBTable source, List<DBColumn> sourceColumns, DBTable dest) {
    values.put("SRC_TABLE", source);
    values.put("SRC_COLUMNS", sourceColumns);
    values.put("DEST_TABLE", dest);
  }

  public Object get(String key) {
    return values.get(key);
  }
}
