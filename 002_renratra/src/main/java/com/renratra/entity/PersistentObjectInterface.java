/*
 * Adds bulk property reads by name and per-property type lookup to a Persistent keyed by a
 * PrimaryKey.
 */
package com.renratra.entity;

import com.renratra.utils.dataedition.persistence.Persistent;

import java.util.Map;

public interface PersistentObjectInterface<ID extends PrimaryKey<?>> extends Persistent<ID> {
	public Map<String,Object> getPropertiesValues(String[] applicationPropertyNames);
	public Class<?> getFieldClass(String datastorePropertyName);
}
