/*
 * Keeps one cache-class entry per provider object, built by the factory from the provider's chosen
 * type. It also keeps that type, so the cache can be rebuilt later. setCacheType must run first
 * for a provider: until then every other method does nothing or returns null. getCache walks from
 * the provider entry to the class sub-definition to the key's entry, and putCache creates the
 * class sub-definition on its first use. Both maps hold their provider keys weakly, so a provider
 * no longer referenced elsewhere loses its cache.
 */
package com.renratra.utils.datadb;

import com.renratra.utils.datadb.cacheutils.CacheClassDefinitionEntryFactory;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Query-result cache per provider instance and per data class. Each provider has a class-level
 * entry of its cache type; each class gets a sub-cache, keyed by the query key.
 */
public class ObjectCacheServer {

  /**
   * Each map is wrapped as a synchronized map, which guards single calls only; putCache also locks
   * the entry for its check-then-create step.
   */
  private static final Map<Object, ICacheClassDefinitionEntry> CACHES = Collections.synchronizedMap(new WeakHashMap<Object, ICacheClassDefinitionEntry>());
  private static final Map<Object, CacheClassDefinitionEntryFactory.Type> TYPES = Collections.synchronizedMap(new WeakHashMap<Object, CacheClassDefinitionEntryFactory.Type>());

  public static void setCacheType(Object provider, CacheClassDefinitionEntryFactory.Type type) {
    TYPES.put(provider, type);
    // Calling this again replaces the cache with a fresh, empty entry, which drops both the cached
    // values and any properties set before.
    CACHES.put(provider, CacheClassDefinitionEntryFactory.createCacheClassDefinitionEntry(type));
  }

  /**
   * Applies to the class sub-caches created afterwards.
   */
  public static void setProperty(Object provider, CacheProperties.Property property, Object value) {
    ICacheClassDefinitionEntry entry = CACHES.get(provider);
    if (entry != null) entry.setProperty(property, value);
  }

  /**
   * Drops everything cached for the provider; its cache type and properties stay.
   */
  public static void clearCache(Object provider) {
    ICacheClassDefinitionEntry old = CACHES.get(provider);
    CacheClassDefinitionEntryFactory.Type type = TYPES.get(provider);
    if (old == null || type == null) return;
    ICacheClassDefinitionEntry entry = CacheClassDefinitionEntryFactory.createCacheClassDefinitionEntry(type);
    // Copies each property that has a value onto the new entry, so a reset keeps the configuration
    // and discards only the cached data.
    for (CacheProperties.Property p : CacheProperties.Property.values()) {
      if (old.getProperty(p) != null) entry.setProperty(p, old.getProperty(p));
    }
    CACHES.put(provider, entry);
  }

  /**
   * Delegates to deleteCache, so only the given class's sub-cache is affected.
   */
  public static void clearCache(Object provider, Class<?> cls) {
    deleteCache(provider, cls);
  }

  public static void deleteCache(Object provider, Class<?> cls) {
    ICacheClassDefinitionEntry entry = CACHES.get(provider);
    if (entry != null) entry.delete(cls);
  }

  public static Object getCache(Object provider, Class<?> cls, Object key) {
    ICacheClassDefinitionEntry entry = CACHES.get(provider);
    // A missing provider entry, class sub-cache or key entry each yields null, so callers cannot
    // tell a miss from a stored null value.
    ICacheDefinitionEntry sub = entry == null ? null : entry.getSubDefinition(cls);
    ICacheEntry cached = sub == null ? null : sub.getEntry(key);
    return cached == null ? null : cached.getObject();
  }

  public static void putCache(Object provider, Class<?> cls, Object key, Object value) {
    ICacheClassDefinitionEntry entry = CACHES.get(provider);
    if (entry == null) return;
    // Locking the entry makes the lookup and creation of the class sub-cache one step, so two
    // concurrent puts for a new class do not both run the create.
    synchronized (entry) {
      ICacheDefinitionEntry sub = entry.getSubDefinition(cls);
      if (sub == null) sub = entry.createCacheDefinitionEntry(cls);
      sub.addEntry(key, sub.createCacheEntry(value));
    }
  }
}
