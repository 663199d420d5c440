/*
 * Stores the cached value behind a SoftReference in the parent entry's slot and unwraps it on
 * read; getObject returns null once the garbage collector has cleared the referent.
 */
package com.renratra.utils.datadb.cacheutils.soft;

import com.renratra.utils.datadb.cacheutils.lru.LRUCacheEntry;

import java.lang.ref.SoftReference;

public class SoftCacheEntry extends LRUCacheEntry {
    public SoftCacheEntry(Object object) {
        super(new SoftReference(object));
    }

    @Override
    public Object getObject(){
        return ((SoftReference)super.getObject()).get();
    }

    @Override
    public void setObject(Object object){
        super.setObject(new SoftReference(object));
    }
}
