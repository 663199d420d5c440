/*
 * A static registry that maps connections, and connection and class pairs, to provider factories.
 * It creates each provider lazily and caches it. getProvider resolves the connection in a fixed
 * order: the explicit one, then the one registered for the class, then the default. It then uses a
 * class-specific factory if one is registered, and otherwise the connection's shared provider. All
 * state is static, so any registration is seen by every later lookup. A provider already cached is
 * not replaced by a later factory registration.
 */
package com.renratra.entity;

import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.entity.utils.ProviderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Utility class to administer DAO providers
 *
 */
public class ProviderRegistry {
	
	/**
	 * Used when a connection has no factory of its own in CONNECTIONS_MAP.
	 */
	private static ProviderFactory defaultFactory = null;
	private static ConnectionIdentity defaultConn = null;
	private static final Map<ConnectionIdentity,ProviderFactory> CONNECTIONS_MAP = new HashMap<ConnectionIdentity,ProviderFactory>();
	private static final Map<ConnectionIdentity,ProviderInterface<?,?>> PROVIDERS_MAP = new HashMap<ConnectionIdentity,ProviderInterface<?,?>>();
	/**
	 * These two class maps are keyed by the strings built in getKeyForConnectionClass, not by
	 * ConnectionIdentity.
	 */
	private static final Map<Object,ProviderFactory> CONNECTIONS_CLASS_MAP = new HashMap<Object,ProviderFactory>();
	private static final Map<Object,ProviderInterface<?,?>> PROVIDERS_CLASS_MAP = new HashMap<Object,ProviderInterface<?,?>>();
	private static final Map<Class<?>,ConnectionIdentity> CONNECTIONS_ID_BY_CLASS_MAP = new HashMap<Class<?>,ConnectionIdentity>();
	
	private ProviderRegistry(){}
	
	public static void registerDefaultProviderFactory(ProviderFactory factory) {
		defaultFactory = factory;
	}
	
	public static void registerDefaultConnection(ConnectionIdentity con) {
		defaultConn = con;
	}
	
	public static void registerProviderFactoryForConnection(ConnectionIdentity conn, ProviderFactory factory) {
		// The default is resolved at registration time, so changing the default later does not
		// move entries already stored.
		if (conn == null)
			conn = defaultConn;
		CONNECTIONS_MAP.put(conn, factory);
	}
	
	public static void registerConnectionForClass(ConnectionIdentity conn, Class<?> cl) {
		if (conn == null)
			conn = defaultConn;
		CONNECTIONS_ID_BY_CLASS_MAP.put(cl, conn);
	}

	
	public static void registerProviderFactoryForConnectionAndClass(ConnectionIdentity conn, ProviderFactory factory, Class<?> cl) {
		// The connection resolves in order: the argument, then the class's registered connection,
		// then the default.
		if (conn == null) {
			conn = CONNECTIONS_ID_BY_CLASS_MAP.get(cl);
			if (conn == null) {
				conn = defaultConn;
			}
		}
		CONNECTIONS_CLASS_MAP.put(ProviderRegistry.getKeyForConnectionClass(conn, cl),factory);
	}
	
	private static Object getKeyForConnectionClass(ConnectionIdentity conn, Class<?> cl) {
		if (conn == null) {
			conn = CONNECTIONS_ID_BY_CLASS_MAP.get(cl);
			if (conn == null) {
				conn = defaultConn;
			}
		}
		// The key joins the two toString values with "*". For example, connection A and class x.Y
		// give "A*class x.Y", and a null connection gives "null*class x.Y".
		return conn + "*" + cl;
	}

	
	public static ProviderInterface<?,?> getDefaultProvider(ConnectionIdentity conn) {
		if (conn == null)
			conn = defaultConn;
		ProviderInterface<?,?> provider = PROVIDERS_MAP.get(conn);
		if (provider == null) {
			// A factory must be registered for the connection, or as the default, before the first
			// lookup. Otherwise factory is null here.
			ProviderFactory factory = CONNECTIONS_MAP.get(conn);
			if (factory == null) {
				factory = defaultFactory;
			}
			provider = factory.instantiateProvider(conn);
			// The provider is cached per connection, so the factory runs once for each connection.
			PROVIDERS_MAP.put(conn,provider);
		}
		return provider;
	}
	
	public static ProviderInterface<?,?> getProvider(ConnectionIdentity conn, Class<?> cl) {
		ProviderInterface<?,?> provider = null;
		if (conn == null) {
			conn = CONNECTIONS_ID_BY_CLASS_MAP.get(cl);
			if (conn == null) {
				conn = defaultConn;
			}
		}
		Object key = ProviderRegistry.getKeyForConnectionClass(conn, cl);
		provider = PROVIDERS_CLASS_MAP.get(key);
		if (provider == null) {
			ProviderFactory factory = CONNECTIONS_CLASS_MAP.get(key);
			if (factory == null) {
				// The shared connection provider is not copied into PROVIDERS_CLASS_MAP. Later
				// lookups for this class pass through getDefaultProvider, which returns its cached
				// instance.
				provider = ProviderRegistry.getDefaultProvider(conn);
			}
			else {
				provider = factory.instantiateProvider(conn);
				PROVIDERS_CLASS_MAP.put(key, provider);
			}
		}
		return provider;
	}
}
