package com.renratra.entity.uniquity;

import com.renratra.entity.evo.EvoDataObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Identity map: at most one live instance per data class and primary key. The least recently
 * used entries beyond the capacity are forgotten.
 */
public class UniquityControl {

  private final Map<List<Object>, EvoDataObject<?>> objects;

  public UniquityControl(final int capacity) {
    objects = new LinkedHashMap<List<Object>, EvoDataObject<?>>(16, 0.75f, true) {
      private static final long serialVersionUID = 1L;

      @Override
      protected boolean removeEldestEntry(Map.Entry<List<Object>, EvoDataObject<?>> eldest) {
        return size() > capacity;
      }
    };
  }

  public <T> T getUniqueObject(T obj) {
    return getUniqueObject(obj, false);
  }

  /**
   * Returns the instance already known for obj's class and key, after copying obj's column values
   * into it, unless it has unsaved changes and forceRefresh is false. An unknown obj is registered
   * and returned; an object without key is returned as is.
   */
  @SuppressWarnings("unchecked")
  public synchronized <T> T getUniqueObject(T obj, boolean forceRefresh) {
    List<Object> key = getKey(obj);
    if (key == null) return obj;
    EvoDataObject<?> existing = objects.get(key);
    if (existing == null || existing == obj) {
      objects.put(key, (EvoDataObject<?>) obj);
      return obj;
    }
    if (forceRefresh || !existing.isLockedForRefresh()) {
      EvoDataObject<?> fresh = (EvoDataObject<?>) obj;
      List<String> columns = Arrays.asList(fresh.getDBFieldNames());
      Map<String, Object> values = new HashMap<String, Object>(fresh.getPropertiesValues(fresh.getDBFieldNames()));
      // Referenced objects are dropped, to be loaded again for the new key values.
      for (String field : fresh.getFieldNames()) {
        if (!columns.contains(field)) values.put(field, null);
      }
      existing.rawSetHashData(values);
    }
    return (T) existing;
  }

  public synchronized void deleteObject(Object obj) {
    List<Object> key = getKey(obj);
    if (key != null && objects.get(key) == obj) objects.remove(key);
  }

  private static List<Object> getKey(Object obj) {
    if (!(obj instanceof EvoDataObject) || ((EvoDataObject<?>) obj).getPrimaryKey() == null) return null;
    return Arrays.asList(obj.getClass(), ((EvoDataObject<?>) obj).getPrimaryKey());
  }
}
