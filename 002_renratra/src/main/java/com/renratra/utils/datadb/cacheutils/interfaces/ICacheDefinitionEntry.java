/*
 * Contract for one cache partition: entries are wrapped through createCacheEntry, then stored and
 * fetched by object ID, and the partition carries its own properties.
 */
package com.renratra.utils.datadb.cacheutils.interfaces;

import com.renratra.utils.datadb.cacheutils.CacheProperties;

public interface ICacheDefinitionEntry {
    ICacheEntry getEntry(Object objectID);
    void delete(Object objectID);
    void addEntry(Object objectID, ICacheEntry cacheEntry);
    ICacheEntry createCacheEntry(Object object);
    void setProperty(CacheProperties.Property property, Object value); //has to be defined for itself
    Object getProperty(CacheProperties.Property property);
}
