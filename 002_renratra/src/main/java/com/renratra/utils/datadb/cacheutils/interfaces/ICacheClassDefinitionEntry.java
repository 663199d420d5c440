/*
 * Contract for a top-level cache container that creates, looks up and deletes per-subclass
 * definition entries by ID and carries its own properties.
 */
package com.renratra.utils.datadb.cacheutils.interfaces;

import com.renratra.utils.datadb.cacheutils.CacheProperties;

public interface ICacheClassDefinitionEntry {
    ICacheDefinitionEntry getSubDefinition(Object objectID);
    void delete(Object objectID);
    ICacheDefinitionEntry createCacheDefinitionEntry(Object subClassID);

    void setProperty(CacheProperties.Property property, Object value);
    Object getProperty(CacheProperties.Property property);

}
