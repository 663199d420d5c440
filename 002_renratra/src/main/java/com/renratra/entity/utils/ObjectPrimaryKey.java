/*
 * Holds primary key values of any type, one slot per column name given to the superclass, readable
 * and writable as an array, by index, or as a name-to-value map.
 */
package com.renratra.entity.utils;

import com.renratra.entity.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

public class ObjectPrimaryKey extends PrimaryKey<Object>
{
	private final Object[] values;
	public ObjectPrimaryKey(String table, String[] names)
	{
		super(table, names);
		this.values = new Object[names.length];
	}
	public ObjectPrimaryKey(String table, String name)
	{
		this(table, new String[] { name });
	}
	/**
	 * Primary key with a single field
	 * @param id Primary key's value
	 */
	public void setValue(Object id)
	{
		// Writes only slot 0; on a multi-column key the other slots are left unchanged.
		this.values[0] = id;
	}
	@Override
	public Object[] getArray()
	{
		return this.values;
	}
	@Override
	public Map<String, Object> getMap()
	{
		Map<String, Object> map = new HashMap<>();
		for (int n = 0; n < this.values.length; n++)
		{
			map.put(this.names[n], this.values[n]);
		}
		return map;
	}
	public Object get(int index)
	{
		// Valid indexes run from 0 to the column count minus 1; anything else throws
		// RuntimeException.
		if (index<0 || (index>=this.values.length))
		{
			throw new RuntimeException("Invalid index "+index+" != 0");
		}
		return this.values[index];
	}
	public void set(int index, Object value)
	{
		if (index<0 || (index>=this.values.length))
		{
			throw new RuntimeException("Invalid index " + index + " != 0");
		}
		this.values[index] = value;
	}
	public void setArray(Object[] values)
	{
		if (values.length!=this.values.length)
		{
			throw new RuntimeException("Invalid array length "+values.length+",  should be "+this.values.length);
		}
		// Copies the elements in, so the caller's array stays separate from this key.
		System.arraycopy(values, 0, this.values, 0, values.length);
	}
}
