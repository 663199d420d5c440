package com.renratra.module.licensing.ws;

import com.renratra.utils.ws.config.AuthenticationConfig;

/**
 * Static endpoint overrides. A null or blank value falls back to a default when read.
 */
public class WsLicenseRegistry {
	private static String SERVICE = null;
	private static String SERVER = null;
	private static String AUTH_HOST = null;
	private static String AUTH_PORT = null;
	
	public static void setAuthPortLink(String authPort) {
		AUTH_PORT = authPort;
	}
	
	/**
	 * The default is written into the field on read and stays there until a setter is called
	 * again.
	 */
	public static String getAuthPortLink() {
		if(AUTH_PORT == null || AUTH_PORT.trim().isEmpty()) {
			AUTH_PORT = AuthenticationConfig.AUTH_PORT.toString();
		}
		return AUTH_PORT;
	}
	
	public static void setAuthHostLink(String authHost) {
		AUTH_HOST = authHost;
	}
	
	/**
	 * The default host is a literal here, not taken from LicenseWsConstants.
	 */
	public static String getAuthHostLink() {
		if(AUTH_HOST == null || AUTH_HOST.trim().isEmpty()) {
			AUTH_HOST = "secure.licensing.example";
		}
		return AUTH_HOST;
	}
	
	public static void setServiceLink(String service) {
		SERVICE = service;
	}
	
	public static String getServiceLink() {
		if(SERVICE == null || SERVICE.trim().isEmpty()) {
			SERVICE = LicenseWsConstants.SERVICE.toString();
		}
		return SERVICE;
	}
	
	public static void setServerLink(String server) {
		SERVER = server;
	}
	
	public static String getServerLink() {
		if(SERVER == null || SERVER.trim().isEmpty()) {
			SERVER = LicenseWsConstants.SERVER.toString();
		}
		return SERVER;
	}
}
