package com.renratra.utils.tables;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.data.MappableObject;

/**
 * An id/value pair shown as a one-column table row (column 0 is the value).
 */
public class ColumnizedMappable extends MappableObject implements ColumnizedIDObject {

  public ColumnizedMappable(Integer id, Object value) {
    super(id, value);
  }

  public ColumnizedMappable(Mappable source) {
    super(source.getID(), source.getValue());
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getValue(int col) {
    return (T) getValue();
  }
}
