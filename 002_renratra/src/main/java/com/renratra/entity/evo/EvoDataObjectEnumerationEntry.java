/*
 * Resolves a single persistent object by matching a code property against a fixed value. It loads
 * the object on the first getObject call and caches it. Loading gets a provider from findProvider
 * and asks it to load by value and property name. Any failure, including a missing provider, is
 * logged and yields null.
 */
package com.renratra.entity.evo;

import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;

public class EvoDataObjectEnumerationEntry< OBJECT_CLASS extends EvoDataObject< IntegerPrimaryKey >>
{
	private final Class< OBJECT_CLASS > objectClass;
	private final String codePropertyName;
	private final Object codePropertyValue;

	private boolean loaded = false;
	private OBJECT_CLASS object = null;;

	public EvoDataObjectEnumerationEntry( Class< OBJECT_CLASS > objectClass, String codePropertyName, Object codePropertyValue )
	{
		this.objectClass = objectClass;
		this.codePropertyName = codePropertyName;
		this.codePropertyValue = codePropertyValue;
	}

	public OBJECT_CLASS getObject()
	{
		// Since loaded is set even when the load returns null, a failed lookup is never retried
		// for this entry.
		if ( object == null && !loaded )
		{
			object = loadObject( objectClass, codePropertyName, codePropertyValue );
			loaded = true;
		}
		return object;
	}

	private OBJECT_CLASS loadObject( Class< OBJECT_CLASS> objectClass, String codePropertyName, Object codePropertyValue )
	{
		OBJECT_CLASS result = null;
		try
		{
			EvoDataProvider provider = findProvider();

			if ( provider == null )
			{
				throw new Exception( "No 'EvoDataProvider' found in running application, use Singleton.setInstance( Singleton.DEFAULT_EVO_DATA_PROVIDER ) or override mehtod 'findProvider()' in this class " );
			}

			result = provider.load( objectClass, codePropertyValue, codePropertyName );
		}
		catch ( Exception e )
		{
			ErrorLogger.logException( e );
		}
		return result;
	}

	/**
	 * Subclasses can override this to supply a provider another way. The default prefers the
	 * DEFAULT_EVO_DATA_PROVIDER singleton, falls back to DEFAULT_OBJECT_PROVIDER, and returns null
	 * if neither is an EvoDataProvider.
	 */
	protected EvoDataProvider findProvider()
	{
		EvoDataProvider result = null;
		Object o = Singleton.getInstance( "DEFAULT_EVO_DATA_PROVIDER" );
		if ( o instanceof EvoDataProvider )
		{
			result = (EvoDataProvider) o;
		}
		else
		{
			o = Singleton.getInstance( "DEFAULT_OBJECT_PROVIDER" );
			if ( o instanceof EvoDataProvider )
			{
				result = (EvoDataProvider) o;
			}
		}
		return result;
	}
}
