package com.renratra.utils.data;

/**
 * Shows its value as text and compares by id only, so a bare id can select an entry.
 */
public class MappableObject implements Mappable {

  private final Integer id;
  private final Object value;

  public MappableObject(Integer id, Object value) {
    this.id = id;
    this.value = value;
  }

  @Override
  public Integer getID() {
    return id;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof MappableObject)) return false;
    Object other = ((MappableObject) obj).getID();
    return id == null ? other == null : id.equals(other);
  }

  @Override
  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }
}
