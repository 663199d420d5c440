package com.renratra.module.cc.platforms;

/**
 * Lazily created singleton for Linux. Libraries are unpacked into java.io.tmpdir; pteidlibj is
 * then under getLibPath() + "/pteid_jni".
 */
public class CCFedoraPlatform implements CCPlatform {

	private static CCFedoraPlatform INSTANCE = null;

	private CCFedoraPlatform() {
		super();
	}

	public static synchronized CCFedoraPlatform getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CCFedoraPlatform();
		}
		return INSTANCE;
	}

	@Override
	public String getZipPath() {
		return "com/renratra/module/cc/libs/pteid_fedora.zip";
	}

	@Override
	public String getInstallPath() {
		return System.getProperty("java.io.tmpdir");
	}

	@Override
	public String getLibPath() {
		return getInstallPath() + "/pteid_fedora";
	}

}
