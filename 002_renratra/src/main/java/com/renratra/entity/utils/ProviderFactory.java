/*
 * Builds a provider object from a ConnectionIdentity.
 */
package com.renratra.entity.utils;

import com.renratra.entity.ProviderInterface;

public interface ProviderFactory
{
	ProviderInterface<?, ?> instantiateProvider(ConnectionIdentity connectionIdentity);
}
