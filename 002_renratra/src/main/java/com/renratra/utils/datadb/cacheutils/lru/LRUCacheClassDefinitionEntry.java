/*
 * Top-level LRU cache container that maps subclass IDs to LRUCacheDefinitionEntry partitions in a
 * synchronized map. It starts with default size and TTL properties. Each partition made by
 * createCacheDefinitionEntry receives a copy of the values current at that moment, so later
 * property changes here do not reach partitions that already exist. Lookups and deletes go
 * straight to the map and return or remove a partition by ID.
 */
package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.AbstractConfigurableCache;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LRUCacheClassDefinitionEntry extends AbstractConfigurableCache implements ICacheClassDefinitionEntry {
	private Map<Object, ICacheDefinitionEntry> map;

    /**
     * These defaults are also read by LRUCacheDefinitionEntry; the TTL is written in milliseconds
     * but stored as seconds, so 3,600,000 / 1000 gives 3600.
     */
    protected static final long DEFAULT_TTL_MILLIS = 1000 * 60 * 60;//1 HOUR;
    protected static final int DEFAULT_LRU_SIZE = 25;//DEFAULT SIZE;

	public LRUCacheClassDefinitionEntry() {
		map = Collections.synchronizedMap(new HashMap());

        setProperty(CacheProperties.Property.LRU_SIZE, DEFAULT_LRU_SIZE);
        setProperty(CacheProperties.Property.TTL_SECONDS, DEFAULT_TTL_MILLIS / 1000);
	}

    @Override
    public ICacheDefinitionEntry getSubDefinition(Object objectID){
        return map.get(objectID);
    }

    @Override
    public void delete(Object objectID) {
        map.remove(objectID);
    }

    private void addSubDefinition(Object objectID, ICacheDefinitionEntry cacheDefinitionEntry) {
        map.put(objectID, cacheDefinitionEntry);
    }

    @Override
    public ICacheDefinitionEntry createCacheDefinitionEntry(Object subClassID) {
        LRUCacheDefinitionEntry result = new LRUCacheDefinitionEntry();
        result.setProperty(CacheProperties.Property.LRU_SIZE, getProperty(CacheProperties.Property.LRU_SIZE));
        result.setProperty(CacheProperties.Property.TTL_SECONDS, getProperty(CacheProperties.Property.TTL_SECONDS));

        // Creating again under an existing subClassID replaces the earlier partition, together
        // with its entries.
        addSubDefinition(subClassID, result);
        return result;
    }
}
