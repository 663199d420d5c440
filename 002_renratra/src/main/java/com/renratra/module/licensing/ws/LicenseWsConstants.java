/*
 * Holds the licence web service endpoints and the XML request templates. Each build method formats
 * its template with the namespace as the first %s and the caller's text as the second. For
 * example, buildGetMessage("X") yields an EvoLicenseRequest element whose xmlns is the get
 * namespace and which wraps <renratra>X</renratra>. The text is inserted as is, without XML
 * escaping.
 */
package com.renratra.module.licensing.ws;

public enum LicenseWsConstants {
	SERVER("https://secure.licensing.example/"),
	SERVICE("https://secure.licensing.example/evoLicenseWebService/"),
	GET_SERVICE_NAMESPACE("http://www.licensing.example/services/evoLicense"),
	GET_MESSAGE_TAMPLATE("<EvoLicenseRequest xmlns='%s'><renratra>%s</renratra></EvoLicenseRequest>"),
	RENEW_SERVICE_NAMESPACE("http://www.licensing.example/services/evoLicense"),
	RENEW_MESSAGE_TAMPLATE("<RenewEvoLicenseRequest xmlns='%s'><renratra>%s</renratra></RenewEvoLicenseRequest>"),
	VALIDATE_SERVICE_NAMESPACE("http://www.licensing.example/services/evoLicense"),
	VALIDATE_MESSAGE_TAMPLATE("<ValidateEvoLicenseRequest xmlns='%s'><renratra>%s</renratra></ValidateEvoLicenseRequest>"),
	DELETE_SERVICE_NAMESPACE("http://www.licensing.example/services/evoLicense"),
	DELETE_MESSAGE_TAMPLATE("<DeleteEvoLicenseRequest xmlns='%s'><renratra>%s</renratra></DeleteEvoLicenseRequest>");
	
	/**
	 * The raw value each constant stands for, returned by toString.
	 */
	private String prop;

	private LicenseWsConstants(String value) {
		this.prop = value;
	}
	
	/**
	 * Overridden to return the stored value instead of the constant's name, which lets the format
	 * calls below pass constants in directly.
	 */
	@Override
    public String toString(){
        return prop;
    }
	
	public static String buildGetMessage(String objectData) {
		return String.format(GET_MESSAGE_TAMPLATE.toString(), GET_SERVICE_NAMESPACE.toString(), objectData);
	}
	
	public static String buildRenewMessage(String objectData) {
		return String.format(RENEW_MESSAGE_TAMPLATE.toString(), RENEW_SERVICE_NAMESPACE.toString(), objectData);
	}
	
	public static String buildValidateMessage(String objectData) {
		return String.format(VALIDATE_MESSAGE_TAMPLATE.toString(), VALIDATE_SERVICE_NAMESPACE.toString(), objectData);
	}
	
	public static String buildDeleteMessage(String objectData) {
		return String.format(DELETE_MESSAGE_TAMPLATE.toString(), DELETE_SERVICE_NAMESPACE.toString(), objectData);
	}
}
