/*
 * Shared inputs (serial, user, licence bytes) and the typed reply accessor of the licence web
 * service clients.
 */
package com.renratra.module.licensing.ws.client;

import pt.renratra.services.evolicense.EvoLicenseUser;

public interface EvoLicenseClientInterface<RESPONSE_TYPE> {
	public void setLicense(byte[] objectData);
	public void setSerial(String data);
	public void setUser(EvoLicenseUser userObj);
	
	public byte[] getLicense();
	public String getSerial();
	public EvoLicenseUser getUser();
	public RESPONSE_TYPE getResponseObject();
}
