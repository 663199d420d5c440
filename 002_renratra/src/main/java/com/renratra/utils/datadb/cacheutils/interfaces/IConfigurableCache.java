/*
 * Read and write access to a cache's settings, keyed by CacheProperties.Property.
 */
package com.renratra.utils.datadb.cacheutils.interfaces;

import com.renratra.utils.datadb.cacheutils.CacheProperties;

public interface IConfigurableCache {
    void setProperty(CacheProperties.Property property, Object value);
    Object getProperty(CacheProperties.Property property);
}
