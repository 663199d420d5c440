/*
 * Keeps one commons-httpclient 3 client, built on a multi-threaded connection manager so
 * concurrent requests can share it, and sets its credentials and proxy before getClient hands it
 * out. configProxy uses an explicit proxy first, adding proxy credentials when a user is set.
 * Without one, it uses the first HTTP proxy that the default ProxySelector returns for the server
 * URL.
 */
package com.renratra.utils.ws.http.clients;

import com.renratra.utils.network.proxy.EvoProxyObject;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

/**
 * commons-httpclient 3 client for the web-service senders: credentials and the proxy to use.
 */
public class EvoHttpClient {

  private final HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());

  public HttpClient getClient() {
    return client;
  }

  public void setCredentials(AuthScope scope, Credentials credentials) {
    client.getState().setCredentials(scope, credentials);
  }

  /**
   * Uses the given proxy; without one, the proxy the system selector chooses for serverUrl (none
   * for a direct connection).
   */
  public void configProxy(EvoProxyObject proxy, String serverUrl) throws URISyntaxException {
    if (proxy != null) {
      client.getHostConfiguration().setProxy(proxy.getHost(), proxy.getPort());
      if (proxy.getUser() != null) {
        // AuthScope.ANY lets these credentials answer a challenge from any proxy host; with a null
        // user, no proxy credentials are set.
        client.getState().setProxyCredentials(AuthScope.ANY, new UsernamePasswordCredentials(proxy.getUser(), proxy.getPassword()));
      }
      return;
    }
    if (serverUrl == null) return;
    // new URI throws URISyntaxException for a malformed serverUrl before anything is set. DIRECT
    // and SOCKS entries are skipped, so with no HTTP entry the client keeps its previous proxy
    // setting.
    for (Proxy p : ProxySelector.getDefault().select(new URI(serverUrl))) {
      if (p.type() == Proxy.Type.HTTP && p.address() instanceof InetSocketAddress) {
        InetSocketAddress a = (InetSocketAddress) p.address();
        client.getHostConfiguration().setProxy(a.getHostString(), a.getPort());
        return;
      }
    }
  }
}
