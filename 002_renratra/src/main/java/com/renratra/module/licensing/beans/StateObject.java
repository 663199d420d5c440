/*
 * Pairs a LicenseState with a warning time, a replaceable message and a flag saying whether the
 * app should close.
 */
package com.renratra.module.licensing.beans;

import com.renratra.module.licensing.logic.LicenseState;

public class StateObject {
	private long warningTime;
	private String message;
	private boolean closeApp;
	private LicenseState type;
	
	public StateObject(long time, String message, boolean close) {
		this.warningTime = time;
		this.message = message;
		this.closeApp = close;
	}

	public long getWarningTime() {
		return warningTime;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCloseApp() {
		return closeApp;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The constructor leaves type null until this is called.
	 */
	public void setType(LicenseState type) {
		this.type = type;
	}
	
	public LicenseState getType() {
		return this.type;
	}

	@Override
	public String toString() {
		// Prints time, message and close flag on separate lines, without the type.
		return "Time: "+this.warningTime+"\n Message: "+this.message+"\n Exit: "+this.closeApp;
	}
	
	
}
