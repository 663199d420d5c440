/*
 * Top-level soft-reference cache container that maps subclass IDs to SoftCacheDefinitionEntry
 * partitions in a synchronized map. Unlike the LRU container, it sets no default properties and
 * passes none to the partitions it creates. Creating a partition under an existing subclass ID
 * replaces the earlier one, and looking up an unknown ID returns null.
 */
package com.renratra.utils.datadb.cacheutils.soft;

import com.renratra.utils.datadb.cacheutils.AbstractConfigurableCache;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SoftCacheClassDefinitionEntry extends AbstractConfigurableCache implements ICacheClassDefinitionEntry {
    private Map<Object, ICacheDefinitionEntry> map;

    public SoftCacheClassDefinitionEntry() {
        map = Collections.synchronizedMap(new HashMap());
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
        SoftCacheDefinitionEntry result = new SoftCacheDefinitionEntry();

        addSubDefinition(subClassID, result);
        return result;
    }
}
