/*
 * Sends a licence renewal request that carries the serial, the user and the current licence bytes,
 * and keeps the parsed reply. The execute method builds a RenewEvoLicenseRequest from the fields
 * set earlier, marshals it to XML as the message and takes the server and service URLs from
 * WsLicenseRegistry. callService then streams the message out and unmarshals the reply into the
 * object returned by getResponseObject. The setters must therefore run before execute.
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

import pt.renratra.services.evolicense.EvoLicenseUser;
import pt.renratra.services.evolicense.LicenseFileType;
import pt.renratra.services.evolicense.RenewEvoLicenseRequest;
import pt.renratra.services.evolicense.RenewEvoLicenseResponse;

public class EvoRenewLicenseClient extends AbstractEvoWebServiceClient implements EvoLicenseClientInterface<RenewEvoLicenseResponse> {
	private String serial;
	private EvoLicenseUser userObject;
	private byte[] license;
	private RenewEvoLicenseResponse responseObj;
	private RenewEvoLicenseRequest request;
	
	public EvoRenewLicenseClient(EvoMessageSenderInterface sender, String proxyHost,
			Integer proxyPort, String login, String pass) throws Exception {
		// Uses the process proxy from EvoProxyObject plus the given host, port, login and
		// password.
		super(sender, EvoProxyObject.getProxy(), proxyHost, proxyPort, "", login, pass);
	}

	@Override
	protected void buildConnection() {
		// Errors while building go to a dialog instead of the caller, and execute still goes on to
		// send.
		try {
			LicenseFileType lic = new LicenseFileType();
			// The bytes are wrapped as they are; a null licence yields a wrapper with no file.
			lic.setLicenseFile(license);
			this.request = new RenewEvoLicenseRequest();
			this.request.setEvoLicenseUser(getUser());
			this.request.setSerial(serial);
			this.request.setLicenseFile(lic);;
			// The URLs are looked up on each build, so a registry setter affects the next renewal.
			this.setServerUrl(WsLicenseRegistry.getServerLink());
			this.setServiceUrl(WsLicenseRegistry.getServiceLink());
			this.setMessage(JAXBMarshallerHelper.marshaller(this.request, RenewEvoLicenseRequest.class));
	   } catch(Exception e) {
		  DialogException.showException(e);
	   }
	}

	@Override
	protected boolean callService() throws ConnectException, Exception {
		StringWriter sw = new StringWriter();
		// The marshalled request is the source, and the reply text collects in sw.
		this.setSource(new StreamSource(new StringReader(this.getMessage())));
		this.setResult(new StreamResult(sw));
		this.sendAndReceive();
		// The reply is parsed only after a successful send; if the send throws, the response field
		// keeps its earlier value.
		this.responseObj = (RenewEvoLicenseResponse) JAXBMarshallerHelper.unmarshaller(sw.toString(), RenewEvoLicenseResponse.class);
		// Returns true whenever no exception is thrown; any send or parse error propagates to
		// execute's caller.
		return true;
	}

	@Override
	public void execute() throws WebServiceTransportException,
			ConnectException, Exception {
		this.buildConnection();
		// Must follow buildConnection, which sets the message that this call sends.
		this.callService();
	}

	@Override
	public void setLicense(byte[] license) {
		this.license = license;
	}

	@Override
	public byte[] getLicense() {
		return this.license;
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
	public void setSerial(String objectData) {
		this.serial = objectData;
		
	}

	@Override
	public void setUser(EvoLicenseUser userObj) {
		this.userObject = userObj;
	}

	@Override
	public RenewEvoLicenseResponse getResponseObject() {
		// Null until the first execute call that completes without throwing.
		return this.responseObj;
	}
}
