// Stand-in for the maker's licence web service (SOAP 1.1 over HTTP), which this machine cannot reach:
// listens on 127.0.0.1 only, answers the alive request with ALIVE and refuses every licence request
// (refusal code, no licence file). It never issues a licence.
package com.renratra.stubs.licenseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Node;

import pt.renratra.services.evolicense.EvoLicenseReply;
import pt.renratra.services.evolicense.WebServerAliveResponse;

public class LicenseServerStandIn {

  public static final String PATH = "/evoLicenseWebService/";
  public static final String REFUSED_CODE = "99";
  public static final String REFUSED_MESSAGE = "%s recusado: este servidor não emite licenças.";
  public static final int DEFAULT_PORT = 8765;

  private final HttpServer server;

  private LicenseServerStandIn(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(PATH, this::handle);
    server.start();
  }

  /** Starts the server on 127.0.0.1; port 0 takes a free port. */
  public static LicenseServerStandIn start(int port) throws IOException {
    return new LicenseServerStandIn(port);
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public String getServiceUrl() {
    return "http://127.0.0.1:" + getPort() + PATH;
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    int status = 200;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      MimeHeaders headers = new MimeHeaders();
      headers.addHeader("Content-Type", "text/xml; charset=utf-8");
      SOAPMessage request = MessageFactory.newInstance().createMessage(headers, ex.getRequestBody());
      String name = firstElement(request.getSOAPBody()).getLocalName();
      SOAPMessage reply = MessageFactory.newInstance().createMessage();
      Object answer = answerTo(name);
      if (answer == null) {
        status = 500;
        reply.getSOAPBody().addFault(new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Client"), "Pedido desconhecido: " + name);
      } else {
        JAXBContext.newInstance(answer.getClass()).createMarshaller().marshal(answer, reply.getSOAPBody());
      }
      reply.saveChanges();
      reply.writeTo(out);
    } catch (Exception e) {
      status = 500;
      out.reset();
      // A failure while handling a request is returned as the exception's text with status 500,
      // not as a SOAP 1.1 fault envelope, which the SOAP over HTTP standard uses for errors, so a
      // SOAP client cannot parse this body as a reply.
      out.write(String.valueOf(e).getBytes("UTF-8"));
    }
    ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
    ex.sendResponseHeaders(status, out.size());
    try (OutputStream os = ex.getResponseBody()) {
      out.writeTo(os);
    }
  }

  private static Node firstElement(SOAPBody body) {
    for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE) return n;
    }
    throw new IllegalArgumentException("SOAP body vazio");
  }

  /** ALIVE for the alive request, a refusal for every licence request, null for anything else. */
  private static Object answerTo(String requestName) throws Exception {
    if ("WebServerAliveRequest".equals(requestName)) {
      WebServerAliveResponse alive = new WebServerAliveResponse();
      alive.setMessage("ALIVE");
      return alive;
    }
    if (!requestName.endsWith("EvoLicenseRequest")) return null;
    Class<?> type = Class.forName(WebServerAliveResponse.class.getPackage().getName() + "." + requestName.replace("Request", "Response"));
    EvoLicenseReply refusal = (EvoLicenseReply) type.getDeclaredConstructor().newInstance();
    refusal.setCode(REFUSED_CODE);
    refusal.setMessage(String.format(REFUSED_MESSAGE, requestName));
    return refusal;
  }

  /** Runs the stand-in until the process ends: port from the first argument, else 8765. */
  public static void main(String[] args) throws IOException {
    LicenseServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    System.out.println("Servidor de licenças (stand-in) em " + s.getServiceUrl());
  }
}
