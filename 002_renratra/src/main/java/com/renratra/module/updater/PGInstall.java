/*
 * On construction, checks whether PostgreSQL is present when this machine's host name matches the
 * configured server address, and installs it on Windows when it is absent. Detection queries the
 * registry on Windows and runs whereis psql on Linux. Installation downloads an
 * architecture-specific zip into the user's home, unzips it there and runs its INSTALL.bat with
 * CAMINHOPG pointing at the unpacked folder. Failures are logged through ErrorLogger instead of
 * being thrown, so the constructor does not report them.
 */
package com.renratra.module.updater;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.EvoZipUtils;
import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

public class PGInstall {

	public PGInstall() {
		checkInstall();
	}

	private boolean checkInstall() {
		boolean installed = false;
		String serverName = EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.address");
		InetAddress i;
		try {
			i = InetAddress.getLocalHost();
			// Only the host whose name equals the configured server address, ignoring case, is
			// checked or installed; any other host leaves installed false.
			if (i.getHostName().equalsIgnoreCase(serverName)) {
				if (!checkPGInstall()) {
					try {
						installPG();
						// installed becomes true only when installPG returns without throwing.
						installed = true;
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
				} else {
					installed = true;
				}
			}
		} catch (UnknownHostException e) {
			ErrorLogger.logException(e);
		}
		return installed;
	}

	private void installPG() throws Exception {
		if (System.getProperty("os.name").contains("Windows")) {
			installPGWindows();
		} else if (System.getProperty("os.name").contains("Linux") || System.getProperty("os.name").contains("Mac")) {

		}
	}

	private void installPGWindows() throws Exception {
		ProcessBuilder pb = null;
		// An os.arch value containing 64, such as amd64, selects the 64-bit package; any other
		// value uses the 32-bit one.
		if (System.getProperty("os.arch").contains("64")) {
			EvoZipUtils.unzip(download(new URL("http://downloads.example/pg_install_64")), System.getProperty("user.home"));
			pb = new ProcessBuilder(System.getProperty("user.home") + "\\pg_install_64\\" + "INSTALL.bat");
			Map<String, String> env = pb.environment();
			// CAMINHOPG in the child's environment tells the batch script which folder it was
			// unpacked to.
			env.put("CAMINHOPG", System.getProperty("user.home") + "\\pg_install_64");
		} else {
			EvoZipUtils.unzip(download(new URL("http://downloads.example/pg_install_32")), System.getProperty("user.home"));
			pb = new ProcessBuilder(System.getProperty("user.home") + "\\pg_install_32\\" + "INSTALL.bat");
			Map<String, String> env = pb.environment();
			env.put("CAMINHOPG", System.getProperty("user.home") + "\\pg_install_32");
		}
		// Merging stderr into stdout lets one loop drain all output, so the child cannot block on
		// a full error pipe before waitFor.
		pb.redirectErrorStream(true);
		Process pr = pb.start();
		InputStream in = pr.getInputStream();
		String log = "";
		int temp;
		// Output is echoed to the console one character at a time until the process closes its
		// stream.
		while ((temp = in.read()) != -1) {
			log += (char) temp;
			System.out.print((char) temp);
		}
		pr.waitFor();
		in.close();
	}

	private String download(URL url) throws Exception {
		byte[] buffer = new byte[8192];
		// The download is always written to pginstall.zip in the user's home, overwriting any
		// earlier file.
		File batzip = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "pginstall.zip");
		// try-with-resources closes both streams even if the copy fails; the loop copies in
		// 8192-byte chunks until read returns -1.
		try (InputStream is = url.openStream(); FileOutputStream fos = new FileOutputStream(batzip)) {
			int r = is.read(buffer);
			while (r != -1) {
				fos.write(buffer, 0, r);
				r = is.read(buffer);
			}
		}
		return batzip.getAbsolutePath();
	}

	private boolean checkPGInstall() {
		boolean isInstalled = false;
		if (System.getProperty("os.name").contains("Windows")) {
			isInstalled = checkPGInstallWindows();
		} else if (System.getProperty("os.name").contains("Linux")) {
			isInstalled = checkPGInstallLinux();
		} else if (System.getProperty("os.name").contains("Mac")) {
		}
		return isInstalled;
	}

	private boolean checkPGInstallLinux() {
		boolean isInstalled = false;
		try {
			Runtime rt = Runtime.getRuntime();
			Process pr = rt.exec("whereis psql");
			try (BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
				String line = input.readLine();
				// A first line longer than five characters counts as installed; a null or shorter
				// line does not.
				if (line != null && line.length() > 5) isInstalled = true;
			} finally {
				// destroy in finally ends the whereis process even if reading its output fails.
				pr.destroy();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return isInstalled;
	}

	private boolean checkPGInstallWindows() {
		boolean isInstalled = false;
		try {
			Runtime rt = Runtime.getRuntime();
			// Queries the Location value of the PostgreSQL registry key, then waits for the
			// process to exit before reading its output.
			Process pr = rt.exec("cmd /c reg query \"hklm\\software\\postgresql global development group\\postgresql\" /v Location");
			pr.waitFor();
			String line = "";
			try (BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
				String temp = input.readLine();
				while (temp != null) {
					line += temp;
					temp = input.readLine();
				}
			}
			// Output that contains "Erro", or empty output, is treated as not installed.
			if (!line.contains("Erro") && line != null && line.length() > 0) {
				isInstalled = true;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return isInstalled;
	}

	/**
	 * Runs a fixed batch file with CAMINHOPG set, collects its merged output into one string and
	 * prints the string after the stream ends.
	 */
	public static void main(String[] args) {
		try {
			ProcessBuilder pb = new ProcessBuilder("c:\\teste.bat");
			Map<String, String> env = pb.environment();
			env.put("CAMINHOPG", "c:\\BSSolar");
			pb.redirectErrorStream(true);
			Process pr = pb.start();
			InputStream input = pr.getInputStream();
			String log = "";
			int temp;
			while ((temp = input.read()) != -1) {
				log += (char) temp;
			}
			System.out.println(log);
			input.close();
			pr.waitFor();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
