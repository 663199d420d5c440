/*
 * A key object for a table with one or more named columns. Subclasses store the values and report
 * them through getArray. Equality and hashing compare one flat array holding the table name, the
 * column names and the current values.
 */
package com.renratra.entity;

import java.util.Arrays;
import java.util.Map;

/**
 * 
 * A primary key made of one or more named values
 * 
 * <IDClass> The class of individual key values 
 *
 */
public abstract class PrimaryKey<IDClass> {
	protected final String[] names;
	private final Object[] hashArray;
	
	public PrimaryKey(String tableName, String[] names) {
		this.names = names;
		// The layout is [table, names..., values...], so two names give length 5: [table, n1, n2,
		// v1, v2].
		this.hashArray = new Object[2*names.length + 1];
		hashArray[0] = tableName;
		System.arraycopy(names, 0, hashArray, 1, names.length);
	}
	
	public PrimaryKey(String tableName, String name) {
		this(tableName,new String[] {name});
	}
	
	public String[] getNames() {
		return names;
	}
	
	public abstract void setArray(IDClass[] values);
	public abstract IDClass[] getArray();

	public abstract IDClass get(int index);
	public abstract void set(int index, IDClass value);
	public abstract Map<String, IDClass> getMap();
	/**
	 * getArray must return no more than names.length values, because the copy starts just after
	 * the names.
	 */
	protected void refreshHashArray() {
		IDClass[] values = getArray();
		System.arraycopy(values, 0, hashArray,1+names.length,values.length);
	}

	@Override
	public int hashCode() {
		// The values are copied in first so that the hash reflects the current values rather than
		// stale ones.
		refreshHashArray();
		return Arrays.hashCode(hashArray);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		// Only instances of exactly the same class can be equal. A subclass never equals its
		// parent.
		if (obj != null && this.getClass() == obj.getClass()) {
			PrimaryKey<?> other = (PrimaryKey<?>)obj;
			other.refreshHashArray();
			this.refreshHashArray();
			eq = Arrays.equals(this.hashArray,other.hashArray);
		}
		return eq;
	}

}
