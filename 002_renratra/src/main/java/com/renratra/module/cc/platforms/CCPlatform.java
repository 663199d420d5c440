package com.renratra.module.cc.platforms;

/**
 * Where the bundled pteid native libraries of one operating system come from and where they are
 * unpacked.
 */
public interface CCPlatform {

	/** The zip with the libraries: a file on disk, or else a class-path resource. */
	public String getZipPath();

	/** The folder the zip is unpacked into. */
	public String getInstallPath();

	/** The folder of the unpacked libraries, added to java.library.path. */
	public String getLibPath();

}
