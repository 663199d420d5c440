/*
 * Supplies the licence server URL, the service URL, and the auth host and port. Each is a static
 * value that a setter can force; otherwise it is resolved on first read. A getter treats null or
 * blank as unset, asks the properties loader for its key with a default, and caches the answer.
 * Later property changes are therefore not seen until a setter clears or replaces the cached
 * value.
 */
package com.renratra.module.licensing.ws;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.ws.config.AuthenticationConfig;

public class WsLicenseRegistry {
	/**
	 * State shared by every caller in the process; a null or blank value means it is resolved
	 * again on the next read.
	 */
	private static String SERVICE = null;
	private static String SERVER = null;
	private static String AUTH_HOST = null;
	private static String AUTH_PORT = null;
	// Settings (app.properties or -Dkey=value) that point the licence server elsewhere; without
	// them the defaults below apply.
	public static final String SERVER_KEY = "license.ws.server";
	public static final String SERVICE_KEY = "license.ws.service";
	public static final String AUTH_HOST_KEY = "license.ws.auth.host";
	public static final String AUTH_PORT_KEY = "license.ws.auth.port";

	private static String setting(String key, String defaultValue) {
		return EvoDefaultPropertiesLoader.getInstance().findProperty(key, defaultValue);
	}
	
	/**
	 * Passing null or a blank string makes the next getAuthPortLink call read the setting again.
	 */
	public static void setAuthPortLink(String authPort) {
		AUTH_PORT = authPort;
	}
	
	public static String getAuthPortLink() {
		if(AUTH_PORT == null || AUTH_PORT.trim().isEmpty()) {
			// Falls back to the port defined in AuthenticationConfig.
			AUTH_PORT = setting(AUTH_PORT_KEY, AuthenticationConfig.AUTH_PORT.toString());
		}
		return AUTH_PORT;
	}
	
	public static void setAuthHostLink(String authHost) {
		AUTH_HOST = authHost;
	}
	
	public static String getAuthHostLink() {
		if(AUTH_HOST == null || AUTH_HOST.trim().isEmpty()) {
			// Unlike the other three values, the default host is a literal written here rather
			// than taken from LicenseWsConstants.
			AUTH_HOST = setting(AUTH_HOST_KEY, "secure.licensing.example");
		}
		return AUTH_HOST;
	}
	
	public static void setServiceLink(String service) {
		SERVICE = service;
	}
	
	public static String getServiceLink() {
		if(SERVICE == null || SERVICE.trim().isEmpty()) {
			// Falls back to the SERVICE constant; getServerLink below follows the same pattern
			// with SERVER.
			SERVICE = setting(SERVICE_KEY, LicenseWsConstants.SERVICE.toString());
		}
		return SERVICE;
	}
	
	public static void setServerLink(String server) {
		SERVER = server;
	}
	
	public static String getServerLink() {
		if(SERVER == null || SERVER.trim().isEmpty()) {
			SERVER = setting(SERVER_KEY, LicenseWsConstants.SERVER.toString());
		}
		return SERVER;
	}
}
