/*
 * Holds cache settings keyed by the Property enum in an EnumMap.
 */
package com.renratra.utils.datadb.cacheutils;

import java.util.EnumMap;
import java.util.Map;

public class CacheProperties {
    public enum Property { LRU_SIZE, TTL_SECONDS }

    private final Map<Property, Object> properties = new EnumMap(CacheProperties.Property.class);

    /**
     * Returns null for an unset property; because the cast is unchecked, a wrong target type fails
     * with ClassCastException at the caller rather than here.
     */
    public <RETURN_TYPE> RETURN_TYPE getProperty(CacheProperties.Property property){
        return (RETURN_TYPE) properties.get(property);
    };
    public void addProperty(CacheProperties.Property property, Object value){
        properties.put(property, value);
    };
}
