/*
 * Asks the licence web service for a licence using only a serial and a user; getLicense always
 * returns null and setLicense ignores its argument. The execute method first builds and marshals
 * an EvoLicenseRequest and sets the registry's server and service URLs on the base client. It then
 * sends the message and unmarshals the reply into the object returned by getResponseObject. The
 * serial and the user must be set before execute, because they are read only then.
 */
package com.renratra.module.licensing.ws.client;

import com.renratra.module.licensing.ws.WsLicenseRegistry;
import com.renratra.utils.network.proxy.EvoProxyObject;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ws.AbstractEvoWebServiceClient;
import com.renratra.utils.ws.EvoMessageSenderInterface;
import com.renratra.utils.xml.JAXBMarshallerHelper;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.ConnectException;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.springframework.ws.client.WebServiceTransportException;

import pt.renratra.services.evolicense.EvoLicenseRequest;
import pt.renratra.services.evolicense.EvoLicenseResponse;
import pt.renratra.services.evolicense.EvoLicenseUser;

public class EvoGetLicenseClient extends AbstractEvoWebServiceClient implements EvoLicenseClientInterface<EvoLicenseResponse> {
	private String serial;
	private EvoLicenseUser userObject;
	private EvoLicenseResponse responseObj;
	private EvoLicenseRequest request;
	
	public EvoGetLicenseClient(EvoMessageSenderInterface sender, String proxyHost,
			Integer proxyPort, String login, String pass) throws Exception {
		// The proxy comes from EvoProxyObject, and the credentials go to the base client; the
		// empty string fills the base constructor's fifth argument.
		super(sender, EvoProxyObject.getProxy(), proxyHost, proxyPort, "", login, pass);
	}

	@Override
	protected void buildConnection() {
		// Any exception is shown to the user and then dropped, and the caller does not see it.
		try {
			this.request = new EvoLicenseRequest();
			// Unlike the other requests, this one carries no licence file.
			this.request.setSerial(serial);
			this.request.setEvoLicenseUser(getUser());
			this.setServerUrl(WsLicenseRegistry.getServerLink());
			this.setServiceUrl(WsLicenseRegistry.getServiceLink());
			// This marshalled XML becomes the text that callService sends.
			this.setMessage(JAXBMarshallerHelper.marshaller(this.request, EvoLicenseRequest.class));
	   } catch(Exception e) {
		  DialogException.showException(e);
	   }
	}

	@Override
	protected boolean callService() throws ConnectException, Exception {
		StringWriter sw = new StringWriter();
		this.setSource(new StreamSource(new StringReader(this.getMessage())));
		// The raw reply is written into sw as text, which is then parsed below.
		this.setResult(new StreamResult(sw));
		this.sendAndReceive();
		// The cast relies on the unmarshaller returning the class it is given.
		this.responseObj = (EvoLicenseResponse) JAXBMarshallerHelper.unmarshaller(sw.toString(), EvoLicenseResponse.class);
		return true;
	}

	@Override
	public void execute() throws WebServiceTransportException,
			ConnectException, Exception {
		// Building must come first because callService sends the message that buildConnection
		// stores.
		this.buildConnection();
		this.callService();
	}

	@Override
	public byte[] getLicense() {
		// This client sends no licence bytes, so there is nothing to return.
		return null;
	}

	@Override
	public String getSerial() {
		return this.serial;
	}

	@Override
	public EvoLicenseUser getUser() {
		return this.userObject;
	}

	@Override
	public void setLicense(byte[] license) {
	}

	@Override
	public void setSerial(String objectData) {
		this.serial = objectData;
		
	}

	@Override
	public void setUser(EvoLicenseUser userObj) {
		this.userObject = userObj;
	}

	@Override
	public EvoLicenseResponse getResponseObject() {
		// Stays null until execute has completed without throwing.
		return this.responseObj;
	}
}
