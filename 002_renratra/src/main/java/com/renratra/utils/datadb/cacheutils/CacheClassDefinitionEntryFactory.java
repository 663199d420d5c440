/*
 * Builds the class-level cache container for a chosen strategy, returning a new, empty LRU or
 * soft-reference container from which callers then create per-subclass definition entries.
 */
package com.renratra.utils.datadb.cacheutils;

import com.renratra.utils.datadb.cacheutils.interfaces.ICacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.lru.LRUCacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.soft.SoftCacheClassDefinitionEntry;

public class CacheClassDefinitionEntryFactory {
    public enum Type { LRU, SOFT }

    public static ICacheClassDefinitionEntry createCacheClassDefinitionEntry(Type cacheType){
        ICacheClassDefinitionEntry result = null;
        // A null cacheType throws NullPointerException here, because switching on an enum
        // dereferences it.
        switch (cacheType){
            case LRU:
                result = new LRUCacheClassDefinitionEntry();
                break;
            case SOFT:
                result = new SoftCacheClassDefinitionEntry();
                break;
        }

        return result;
    }

}
