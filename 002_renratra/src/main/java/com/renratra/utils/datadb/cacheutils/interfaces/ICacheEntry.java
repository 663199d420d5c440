/*
 * Holder for one cached value, readable and replaceable in place.
 */
package com.renratra.utils.datadb.cacheutils.interfaces;

public interface ICacheEntry {
    Object getObject();
    void setObject(Object object);
}
