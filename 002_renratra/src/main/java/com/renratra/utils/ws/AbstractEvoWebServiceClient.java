/*
 * Base for SOAP clients built on Spring's WebServiceTemplate: subclasses implement execute,
 * buildConnection and callService, fill in the message, server URL, service URL, source and result
 * through the setters, and then call sendAndReceive. The credentialed constructor builds a new
 * EvoHttpClient with username/password credentials bound to an AuthScope made from host, port and
 * optional realm, and passes that client to the message sender. sendAndReceive first sets up the
 * proxy for the server URL and attaches the sender to the template, then posts the source to the
 * service URL and writes the reply into the result. Source, result and the service URL must
 * therefore be set before sendAndReceive runs.
 */
package com.renratra.utils.ws;

import com.renratra.utils.network.proxy.EvoProxyObject;
import com.renratra.utils.ws.http.clients.EvoHttpClient;

import java.net.ConnectException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.springframework.ws.client.WebServiceTransportException;
import org.springframework.ws.client.core.WebServiceTemplate;

public abstract class AbstractEvoWebServiceClient {

    public static final String SUCCESS_CODE = "00";
    public static final String SUCCESS_MSG = "Success";

    private WebServiceTemplate wsServiceTemplate;
    private Credentials credentials;
    private AuthScope authScope;

    protected EvoHttpClient client;
    protected EvoMessageSenderInterface messageSender;

    /**
     * Holds the request text; the base class never reads it, and subclasses read it back through
     * getMessage to build their source.
     */
    private String message = null;
    private String serverUrl = null;
    private String serviceUrl = null;

    /**
     * Both stay null until setSource and setResult run; sendAndReceive passes them on as they are.
     */
    private StreamSource source = null;
    private StreamResult result = null;

    /**
     * Set only by the credentialed constructor; with the first constructor it stays null and is
     * handed to configProxy as null.
     */
    private EvoProxyObject proxy;

    /**
     * Constructor
     */
    protected AbstractEvoWebServiceClient(EvoHttpClient client, EvoMessageSenderInterface sender) {
        // The template starts without a message sender; setServiceMessageSender attaches one
        // before each send.
        this.wsServiceTemplate = new WebServiceTemplate();
        this.client = client;
        this.messageSender = sender;
    }

    /**
     * Constructor
     */
    protected AbstractEvoWebServiceClient(EvoMessageSenderInterface sender, EvoProxyObject proxy,String host,Integer port ,String realm, String user, String pass) throws Exception {

        // Runs the first constructor with a null client, so only the template and the sender are
        // set; the client is replaced a few lines below.
        this((EvoHttpClient)null, sender);

        this.proxy = proxy;

        this.credentials = new UsernamePasswordCredentials(user, pass);

        messageSender.setDefaultAuthenticator(user,pass);

        this.client = new EvoHttpClient();

        // The credentials apply only to the AuthScope built for this host, port and realm.
        client.setCredentials(createAuthScope(host,port,realm), credentials);

        messageSender.setClient(client);

    }


    /**
     * Set service message sender
     * @throws URISyntaxException
     * @throws Exception
     */
    public void setServiceMessageSender () throws URISyntaxException,Exception {

        // Reads serverUrl, so setServerUrl has to be called before any send for the proxy to be
        // set up for the right server.
        client.configProxy(this.proxy,this.serverUrl);

        messageSender.afterPropertiesSet();

        wsServiceTemplate.setMessageSender(messageSender.getMessageSender());
    }

    /**
     * Do send receive
     * @throws UnknownHostException
     * @throws Exception
     */
    public void sendAndReceive() throws UnknownHostException,Exception{

        // The sender is rebuilt on every call, so proxy or server URL changes made since the last
        // call take effect.
        setServiceMessageSender();

        wsServiceTemplate.sendSourceAndReceiveToResult(serviceUrl, source, result);

    }

    /**
     * Create auth scope
     * @param host
     * @param port
     * @param realm
     * @return
     */
    private AuthScope createAuthScope(String host , Integer port, String realm){

        // A null or empty realm yields a scope for host and port only, e.g. AuthScope(host, 8080);
        // otherwise the realm narrows it. The result is also kept in the authScope field.
        if( realm == null || realm.isEmpty() )
            authScope = new AuthScope(host,port);
        else
            authScope = new AuthScope(host,port,realm);
        return authScope;
    }

    /**
     * Set result
     * @param result
     */
    public void setResult (StreamResult result){
        this.result = result;
    }

    /**
     * Set source
     * @param source
     */
    public void setSource (StreamSource source){
        this.source = source;
    }

    /**
     * Set message
     * @param message
     */
    public void setMessage (String message){
        this.message = message;
    }

    /**
     * Get message
     * @return
     */
    public String getMessage(){
        return this.message;
    }

    /***
     * Set server url
     * @param serveUrl
     */
    public void setServerUrl(String serveUrl){
        this.serverUrl = serveUrl;
    }

    /**
     * Set service url
     * @param serviceUrl
     */
    public void setServiceUrl(String serviceUrl){
        this.serviceUrl = serviceUrl;
    }

    /**
     * Execute
     * @throws WebServiceTransportException
     * @throws java.net.ConnectException
     * @throws Exception
     */
    public abstract void execute() throws WebServiceTransportException,ConnectException,Exception;

    /**
     * Build connection
     */
    protected abstract void buildConnection();

    /**
     * Connect service
     * @return
     * @throws ConnectException
     * @throws Exception
     */
    protected abstract boolean callService() throws ConnectException,Exception;

}
