/*
 * Checks whether the licensing web server responds by sending a marshalled WebServerAliveRequest
 * and expecting a WebServerAliveResponse whose message is exactly "ALIVE". run builds an anonymous
 * subclass of the abstract client from the registry's auth host and port, the proxy, the
 * AuthenticationConfig credentials and no realm, prepares the sender, and calls execute. execute
 * first builds the request (buildConnection) and then sends it (callService). Any exception on the
 * way, including a reply other than ALIVE, makes run return false.
 */
package com.renratra.utils.ws.clients;

import com.renratra.module.licensing.ws.WsLicenseRegistry;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.network.proxy.EvoProxyObject;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ws.AbstractEvoWebServiceClient;
import com.renratra.utils.ws.EvoMessageSenderInterface;
import com.renratra.utils.ws.config.AuthenticationConfig;
import com.renratra.utils.ws.http.clients.EvoHttpClient;
import com.renratra.utils.ws.senders.EvoCommonsHttpMessageSender;
import com.renratra.utils.xml.JAXBMarshallerHelper;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.ConnectException;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.springframework.ws.client.WebServiceTransportException;

import pt.renratra.services.evolicense.WebServerAliveRequest;
import pt.renratra.services.evolicense.WebServerAliveResponse;

public class ServerAliveClient implements AuthenticationConfig {

    /**
     * Its underlying client is passed to the sender at construction; building the abstract client
     * later gives the sender a new EvoHttpClient through setClient.
     */
    private EvoHttpClient client;
    private EvoMessageSenderInterface sender;

    /**
     * Constructor
     */
    public ServerAliveClient(){
        client = new EvoHttpClient();
        this.sender = new EvoCommonsHttpMessageSender(client.getClient());
    }

    /**
     * Build abstract client
     * @return AbstractEvoWebServiceClient
     */
    private AbstractEvoWebServiceClient buildAbstractClient() throws Exception{

        // A port string that is not a number makes parseInt throw, which run reports as false. The
        // null realm gives a host-and-port auth scope.
        return new AbstractEvoWebServiceClient(this.sender,EvoProxyObject.getProxy(),WsLicenseRegistry.getAuthHostLink(),Integer.parseInt(WsLicenseRegistry.getAuthPortLink()),null,USERNAME,PASSWORD){

            @Override
            public void execute() throws WebServiceTransportException, ConnectException, Exception {

              buildConnection();

              // A false answer is turned into an exception so that run counts it as a failure.
              if( !callService() )
                  throw new Exception("SERVER NOT ALIVE");

            }

            @Override
            protected boolean callService() throws ConnectException, Exception {

                StringWriter sw = new StringWriter();

                // The message comes from buildConnection; if marshalling failed there it is null,
                // StringReader throws, and the check fails.
                setSource(new StreamSource(new StringReader(getMessage())));

                setResult(new StreamResult(sw));

                sendAndReceive();

                // The raw reply text collected in the StringWriter is unmarshalled into the
                // response type.
                WebServerAliveResponse response = (WebServerAliveResponse)JAXBMarshallerHelper.unmarshaller(sw.toString(),WebServerAliveResponse.class);

                // Case-sensitive exact match; any other message, such as "alive", counts as not
                // alive.
                if( response.getMessage().equals("ALIVE") )
                    return true;

                return false;
            }

            @Override
            protected void buildConnection() {

                // Failures are logged and shown to the user but not rethrown, so execute still
                // goes on to callService.
                try {

                    WebServerAliveRequest request = new WebServerAliveRequest();

                    setServerUrl(WsLicenseRegistry.getServerLink());

                    setServiceUrl(WsLicenseRegistry.getServiceLink());

                    setMessage(JAXBMarshallerHelper.marshaller(request, WebServerAliveRequest.class));

                } catch (Exception e) {

                    ErrorLogger.logException(e);

                    DialogException.showException(e);

                }
            }

        };

    }

    /**
     * Checks whether the server is alive
     * @return true if the server answered as alive
     */
    public boolean run(){

        boolean connect = false;

        try {

            AbstractEvoWebServiceClient ws = buildAbstractClient();

            // The sender is prepared here and again inside setServiceMessageSender during the
            // send.
            sender.afterPropertiesSet();

            ws.execute();

            connect = true;

        }catch(Exception e){

           // Every kind of failure, from configuration to transport to an unexpected reply, ends
           // up as false.
           connect = false;

        }

        return connect;
    }
}
