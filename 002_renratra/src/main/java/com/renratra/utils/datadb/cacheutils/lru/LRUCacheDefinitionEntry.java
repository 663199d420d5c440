/*
 * Keeps one LRU cache partition. A synchronized map holds the entries by ID, and a synchronized
 * list orders the IDs from most recent at the front to least recent at the back. Both reads and
 * writes move the ID to the front, then trim from the back until the map size fits LRU_SIZE. Reads
 * also apply a sliding TTL: an entry older than TTL_SECONDS is removed, and a fresh one has its
 * timestamp reset.
 */
package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.AbstractConfigurableCache;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LRUCacheDefinitionEntry extends AbstractConfigurableCache implements ICacheDefinitionEntry {
    private final Map<Object, ICacheEntry> map;
	private final List<Object> list;

	public LRUCacheDefinitionEntry() {
		map = Collections.synchronizedMap(new HashMap());
        list = Collections.synchronizedList(new LinkedList

                <>());
        setProperty(CacheProperties.Property.LRU_SIZE, LRUCacheClassDefinitionEntry.DEFAULT_LRU_SIZE);
        setProperty(CacheProperties.Property.TTL_SECONDS, LRUCacheClassDefinitionEntry.DEFAULT_TTL_MILLIS / 1000);
	}

    @Override
    public ICacheEntry getEntry(Object objectID){
        ICacheEntry result = map.get(objectID);
        if (result != null) { //If exists
            // The lock is the key object itself.
            synchronized (objectID) { //Synchronize
                // Any entry that is not an LRUCacheEntry is deleted on read. With TTL 3600, an
                // entry last stamped 3,599,999 ms ago survives and is restamped, while one stamped
                // 3,600,000 ms ago is removed.
                if (result instanceof LRUCacheEntry && isValid((LRUCacheEntry) result)) { //If result is cache entry and is valid
                    updateLRU(objectID); //Update LRU
                } else {
                    delete(objectID); //Else delete
                    result = null;
                }
            }
        }
        return result;
    }

    @Override
    public void delete(Object objectID) {
        map.remove(objectID);
        list.remove(objectID);
    }

    @Override
    public void addEntry(Object objectID, ICacheEntry cacheEntry) {
        // LRU_SIZE must be an Integer for this cast to succeed; a size below 1 makes the add do
        // nothing.
        if ((int)getProperty(CacheProperties.Property.LRU_SIZE) >= 1) {
            synchronized (objectID) {
                map.put(objectID, cacheEntry);
                // The contains check keeps each ID in the list only once when an existing entry is
                // overwritten.
                if (!list.contains(objectID)) list.add(objectID);
                updateLRU(objectID);
            }
        }
    }

	protected void touch(Object oID) {
		if (oID != null) {
			list.remove(oID);
			list.add(0, oID);
		}
	}

	protected int size() {
		return map.size();
	}

	protected void dropLast() {
		// Holding the synchronized list's own lock makes the empty check and the tail removal a
		// single step.
		synchronized (list) {
			Object key = list.isEmpty() ? null : list.remove(list.size() - 1);

			if (key != null)
				map.remove(key);
		}
	}

    @Override
    public ICacheEntry createCacheEntry(Object object) {
        return new LRUCacheEntry(object);
    }

    private void updateLRU(Object oID) {
        touch(oID);
        // With LRU_SIZE 2, adding A, B and then C leaves the list as C, B, A with map size 3, so A
        // is dropped from both the list and the map.
        while (size() > (int) getProperty(CacheProperties.Property.LRU_SIZE)) {
            dropLast();
        }
    }

    private boolean isValid(LRUCacheEntry entry) {
        long now = System.currentTimeMillis();
        boolean ok = (now - entry.getTimestamp()) < ((Number)getProperty(CacheProperties.Property.TTL_SECONDS)).longValue() * 1000L;
        if (ok) {
            entry.setTimestamp(now);
        }
        return ok;
    }
}
