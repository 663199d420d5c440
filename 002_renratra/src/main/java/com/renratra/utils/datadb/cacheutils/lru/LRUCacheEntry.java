package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

/**
 * A cached value with the time (ms) it was stored or last found valid, for the TTL check.
 */
public class LRUCacheEntry implements ICacheEntry {

  private Object object;
  private long timestamp = System.currentTimeMillis();

  public LRUCacheEntry(Object object) {
    this.object = object;
  }

  @Override
  public Object getObject() {
    return object;
  }

  @Override
  public void setObject(Object object) {
    this.object = object;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
