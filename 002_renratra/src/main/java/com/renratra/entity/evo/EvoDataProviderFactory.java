/*
 * Implements ProviderFactory by creating a new EvoDataProvider for every ConnectionIdentity passed
 * in; it keeps no state.
 */
package com.renratra.entity.evo;

import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.entity.utils.ProviderFactory;

public class EvoDataProviderFactory implements ProviderFactory
{

	public EvoDataProviderFactory()
	{
		super();
	}

	@Override
	public EvoDataProvider instantiateProvider( ConnectionIdentity iden )
	{
		return new EvoDataProvider( iden );
	}
}
