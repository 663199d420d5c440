/*
 * One soft-reference cache partition. Entries sit in a synchronized map with no size limit or
 * expiry, and createCacheEntry wraps values in SoftCacheEntry so the garbage collector may clear
 * them. A returned entry can therefore hold a null object, which callers must check.
 */
package com.renratra.utils.datadb.cacheutils.soft;

import com.renratra.utils.datadb.cacheutils.AbstractConfigurableCache;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SoftCacheDefinitionEntry extends AbstractConfigurableCache implements ICacheDefinitionEntry {
    private Map<Object, ICacheEntry> map;

    public SoftCacheDefinitionEntry() {
        map = Collections.synchronizedMap(new HashMap());
    }

    @Override
    public ICacheEntry getEntry(Object objectID){
        return map.get(objectID);
    }

    @Override
    public void delete(Object objectID) {
        map.remove(objectID);
    }

    @Override
    public void addEntry(Object objectID, ICacheEntry cacheEntry) {
        map.put(objectID, cacheEntry);
    }

    @Override
    public ICacheEntry createCacheEntry(Object object) {
        return new SoftCacheEntry(object);
    }

}
