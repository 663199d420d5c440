/*
 * Holds the Integer values of a primary key, one slot per column name passed to the superclass,
 * and reads or writes them as a whole array, by index, or as a name-to-value map.
 */
package com.renratra.entity.utils;

import com.renratra.entity.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

public class IntegerPrimaryKey extends PrimaryKey<Integer>
{
	/**
	 * Its length equals the number of names and never changes; slots are null until set.
	 */
	private final Integer[] values;
	
	public IntegerPrimaryKey(String table, String[] names)
	{
		super(table, names);
		this.values = new Integer[names.length];
	}
	
	public IntegerPrimaryKey(String table, String name)
	{
		this(table, new String[] { name });
	}
	/**
	 * Primary key with a single field
	 * @param id Primary key's value
	 */
	public void setValue(Integer id)
	{
		this.values[0] = id;
	}
	@Override
	public Integer[] getArray()
	{
		// Returns the live array, so changes made through it alter this key.
		return this.values;
	}
	@Override
	public Map<String, Integer> getMap()
	{
		Map<String, Integer> map = new HashMap<>();
		for (int n = 0; n < this.values.length; n++)
		{
			// HashMap keeps no column order; a repeated name keeps the value of the later index.
			map.put(this.names[n], this.values[n]);
		}
		return map;
	}
	public Integer get(int index)
	{
		if (index<0 || (index>=this.values.length))
		{
			throw new RuntimeException("Invalid index "+index+" != 0");
		}
		return this.values[index];
	}
	public void set(int index, Integer value)
	{
		if (index<0 || (index>=this.values.length))
		{
			throw new RuntimeException("Invalid index " + index + " != 0");
		}
		this.values[index] = value;
	}
	public void setArray(Integer[] values)
	{
		if (values.length!=this.values.length)
		{
			throw new RuntimeException("Invalid array length "+values.length+",  should be "+this.values.length);
		}
		System.arraycopy(values, 0, this.values, 0, values.length);
	}
}
