/*
 * Windows settings for the install: the bundled 32-bit zip is extracted into the JVM temp
 * directory.
 */
package com.renratra.module.cc.platforms;

public class CCWindowsPlatform implements CCPlatform {

	private static CCWindowsPlatform INSTANCE = null;

	private CCWindowsPlatform() {
		super();
	}

	public static synchronized CCWindowsPlatform getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CCWindowsPlatform();
		}
		return INSTANCE;
	}

	@Override
	public String getZipPath() {
		return "com/renratra/module/cc/libs/pteid_windows_32b.zip";
	}
	
	@Override
	public String getInstallPath(){
		return System.getProperty("java.io.tmpdir");
	}

	@Override
	public String getLibPath() {
		// A tmpdir of C:\Temp gives C:\Temp\pteid_windows_32b.
		return getInstallPath() + "\\pteid_windows_32b";
	}

}
