/*
 * Wraps Spring-WS's CommonsHttpMessageSender behind the project's sender interface. Callers set
 * the client and credentials, then call afterPropertiesSet, and pass getMessageSender's result to
 * Spring-WS.
 */
package com.renratra.utils.ws.senders;

import com.renratra.utils.ws.EvoMessageSenderInterface;
import com.renratra.utils.ws.http.clients.EvoHttpClient;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.springframework.ws.transport.WebServiceMessageSender;
import org.springframework.ws.transport.http.CommonsHttpMessageSender;

/**
 * Spring-WS sender over commons-httpclient 3. The default credentials are given to the client's
 * state for any host when afterPropertiesSet runs.
 */
public class EvoCommonsHttpMessageSender implements EvoMessageSenderInterface {

  private final CommonsHttpMessageSender sender;

  public EvoCommonsHttpMessageSender(HttpClient client) {
    sender = new CommonsHttpMessageSender(client);
  }

  @Override
  public void setDefaultAuthenticator(String user, String pass) {
    // The credentials are only stored on the Spring sender here, so this call must come before
    // afterPropertiesSet to reach the client.
    sender.setCredentials(new UsernamePasswordCredentials(user, pass));
  }

  @Override
  public void setClient(EvoHttpClient client) {
    // Replaces the client given to the constructor; the proxy and credentials set up through
    // EvoHttpClient come with it.
    sender.setHttpClient(client.getClient());
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    sender.afterPropertiesSet();
  }

  @Override
  public WebServiceMessageSender getMessageSender() {
    return sender;
  }
}
