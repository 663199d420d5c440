/*
 * Gives each cache class instance its own property store: setProperty and getProperty forward to a
 * private CacheProperties, so settings are never shared between instances.
 */
package com.renratra.utils.datadb.cacheutils;

import com.renratra.utils.datadb.cacheutils.interfaces.IConfigurableCache;

public class AbstractConfigurableCache implements IConfigurableCache {
    private final CacheProperties properties = new CacheProperties();

    @Override
    public void setProperty(CacheProperties.Property property, Object value) {
        properties.addProperty(property, value);
    }

    @Override
    public Object getProperty(CacheProperties.Property property) {
        return properties.getProperty(property);
    }
}
