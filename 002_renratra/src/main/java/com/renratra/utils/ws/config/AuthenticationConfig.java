package com.renratra.utils.ws.config;

/**
 * HTTP basic-auth account and port of the licence server. The maker's account is not part of this
 * project: the credentials are empty and the server decides what to do with them.
 */
public interface AuthenticationConfig {
  public static final String USERNAME = "";
  public static final String PASSWORD = "";
  public static final Integer AUTH_PORT = 443;
}
