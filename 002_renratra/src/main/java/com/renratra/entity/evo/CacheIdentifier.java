/*
 * Value key that joins property names and their values into one array, so equality and hashing
 * depend on every name and value in order. For example, names {a} with values {1} give {a, 1}.
 */
package com.renratra.entity.evo;

import java.util.Arrays;

public class CacheIdentifier
{
	private final String[] props;
	private final Object[] vals;
	private final Object[] fullID;

	public CacheIdentifier( String[] properties, Object[] values )
	{
		super();
		this.props = properties;
		this.vals = values;
		// The combined array is filled once here. Later changes to the caller's arrays do not
		// affect equality or hashing.
		this.fullID = new Object[props.length + vals.length];
		System.arraycopy( props, 0, fullID, 0, props.length );
		System.arraycopy( vals, 0, fullID, props.length, vals.length );
	}


	@Override
	public boolean equals( Object o )
	{
		boolean eq = o != null && o instanceof CacheIdentifier;
		if ( eq )
		{
			eq = Arrays.equals( fullID, ( (CacheIdentifier )o ).fullID );
		}
		return eq;
	}


	@Override
	public int hashCode()
	{
		int hash = 7;
		hash = 79 * hash + Arrays.deepHashCode( this.fullID );
		return hash;
	}
}
