package com.renratra.utils.ws;

import com.renratra.utils.ws.http.clients.EvoHttpClient;

import org.springframework.ws.transport.WebServiceMessageSender;

/**
 * A Spring-WS message sender set up with HTTP credentials and an HTTP client.
 */
public interface EvoMessageSenderInterface {
  public void setDefaultAuthenticator(String user, String pass);
  public void setClient(EvoHttpClient client);
  public void afterPropertiesSet() throws Exception;
  public WebServiceMessageSender getMessageSender();
}
