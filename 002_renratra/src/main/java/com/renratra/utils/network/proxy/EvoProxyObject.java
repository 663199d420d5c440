package com.renratra.utils.network.proxy;

import com.renratra.properties.EvoDefaultPropertiesLoader;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

/**
 * The HTTP proxy named by the settings proxy.host, proxy.port (default 8080), proxy.user and
 * proxy.password. No proxy.host means a direct connection.
 */
public class EvoProxyObject {

  public static final String HOST = "proxy.host";
  public static final String PORT = "proxy.port";
  public static final String USER = "proxy.user";
  public static final String PASSWORD = "proxy.password";

  private final String host;
  private final int port;
  private final String user;
  private final String password;

  public EvoProxyObject(String host, int port, String user, String password) {
    this.host = host;
    this.port = port;
    this.user = user;
    this.password = password;
  }

  /** The proxy of the settings, or null when none is set. */
  public static EvoProxyObject getProxy() {
    EvoDefaultPropertiesLoader p = EvoDefaultPropertiesLoader.getInstance();
    String host = p.findProperty(HOST);
    if (host == null || host.trim().isEmpty()) return null;
    return new EvoProxyObject(host.trim(), p.findProperty(PORT, 8080), p.findProperty(USER), p.findProperty(PASSWORD));
  }

  /**
   * Makes the proxy of the settings the JVM's default selector; without one, the selector uses the
   * operating system's proxies.
   */
  public static void configSystemProxySelector() {
    EvoProxyObject proxy = getProxy();
    if (proxy != null) {
      ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(proxy.getHost(), proxy.getPort())));
    } else {
      System.setProperty("java.net.useSystemProxies", "true");
    }
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }
}
