/*
 * Caches the file paths of psql and pg_dump in static fields and finds each one on first request:
 * on Windows by probing fixed install folders, elsewhere through whereis. Setters let callers
 * supply the paths directly, and a path that is still null is looked up again on the next get.
 */
package com.renratra.sql.postgresql;

import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class PostgreSQLUtils {
	private static String psqlPath = null;
	private static String pgDumpPath = null;

	/**
	 * If findCommand finds nothing, askCommand runs; it returns null, so the result stays null and
	 * the lookup repeats on the next call.
	 */
	public static String getPsqlPath() {
		if (psqlPath == null) {
			psqlPath = findCommand("psql");
			if (psqlPath == null) {
				psqlPath = askCommand("psql");
			}
		}

		return psqlPath;
	}

	public static String getPgDumpPath() {
		if (pgDumpPath == null) {
			pgDumpPath = findCommand("pg_dump");
		}

		return pgDumpPath;
	}

	public static void setPsqlPath(String psql) {
		psqlPath = psql;
	}

	public static void setPgDumpPath(String pgDump) {
		pgDumpPath = pgDump;
	}


	/**
	 * On Windows, appends .exe and checks the fixed folders in order, ending at the drive root,
	 * and returns the first that exists or null. Elsewhere, takes the second token of the whereis
	 * output when there is one; an IOException is logged and null is returned.
	 */
	private static String findCommand(String cmd) {
		String result = null;
		if (System.getProperty("os.name").contains("Windows")) {
			cmd = cmd + ".exe";
			result = "c:\\Programas\\PostgreSQL\\9.0\\bin\\"+cmd;
			if (!(new File(result)).exists()) {
				result = "c:\\Program Files\\PostgreSQL\\9.0\\bin\\"+cmd;
				if (!(new File(result)).exists()) {
					result = "c:\\Programas\\PostgreSQL\\8.4\\bin\\"+cmd;
					if (!(new File(result)).exists()) {
						result = "c:\\Program Files\\PostgreSQL\\8.4\\bin\\"+cmd;
						if (!(new File(result)).exists()) {
							result = "c:\\"+cmd;
							if (!(new File(result)).exists()) {
								result = null;
							}
						}
					}
				}
			}
		} else {
			try {
				Runtime rt = Runtime.getRuntime();
				Process pr = rt.exec("whereis " + cmd);
				try (BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
					String line = input.readLine();
					if (line != null) {
						String[] spl = line.split(" ");
						if (spl.length > 1) {
							result = spl[1];
						}
					}
				} finally {
					pr.destroy();
				}
			} catch(IOException ex) {
				ErrorLogger.logException(ex);
			}
		}
		return result;
	}


	public static String askCommand(String cmd) {

		return null;
	}

}
