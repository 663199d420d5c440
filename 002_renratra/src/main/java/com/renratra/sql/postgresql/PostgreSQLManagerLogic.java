/*
 * Locates the PostgreSQL command-line tools psql and pg_dump on Windows, Linux or Mac, then runs
 * them as child processes to restore a database from a plain or zipped SQL script, or to dump a
 * database to a SQL file and pack it into a zip. One shared instance holds the found tool paths
 * and the backup target path as state. getPaths must succeed before the command builders run,
 * because they read psqlPath and dumpPath, and backup sets path before getComandoDump reads it.
 * Both runs pass the password through the PGPASSWORD environment variable and scan the merged
 * process output for error keywords.
 */
package com.renratra.sql.postgresql;

import com.renratra.sql.postgresql.backups.logic.PostgreSQLManagerProvider;
import com.renratra.utils.EvoZipUtils;
import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PostgreSQLManagerLogic {
	/**
	 * Candidate install folders tried in order by coalescePaths when the registry lookup gives no
	 * usable folder; the first one that exists wins.
	 */
	private static final String[] WINDOWS_HARDCODED_PATHS = {
		 "c:\\program files\\postgresql\\",
		 "c:\\program files\\pgadmin iii\\",
		 "c:\\programas\\pgadmin iii\\",
		 "c:\\programs\\pgadmin iii\\"
	};

	/**
	 * getPaths appends "psql" and "pg_dump" directly to this base folder, so it must end with a
	 * slash.
	 */
	private static final String[] MAC_HARDCODED_PATHS = {
		"/Library/PostgreSQL/9.0/bin/"
	};


	private String dumpPath;
	private String psqlPath;
	/**
	 * Base file path of the dump, without extension; ".sql" and ".zip" are appended later. backup
	 * sets it, and getComandoDump builds one from the home folder and database name only when it
	 * is still null.
	 */
	private String path;

	private static final int BUFFER = 8192;
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one set of found
	 * paths.
	 */
	private static PostgreSQLManagerLogic INSTANCE = null;

	private PostgreSQLManagerLogic(){}

	public static synchronized PostgreSQLManagerLogic getInstance(){
		if (INSTANCE == null) {
			INSTANCE = new PostgreSQLManagerLogic();
		}
		return INSTANCE;
	}

	/**
	 * Downloads the backup at url into a temporary .zip file and hands it to the path-based
	 * restore; the ".zip" suffix is what makes that overload unzip it.
	 */
	public void restore(URL url, String server, String port, String db, String user, String password) throws Exception{
		byte[] buffer = new byte[BUFFER];

		InputStream is = url.openStream();

		File tmpFile;
		try {
			tmpFile = File.createTempFile("sql", ".zip");
			// Removes the temp file at JVM exit even if the restore below throws before the
			// explicit delete runs.
			tmpFile.deleteOnExit();

			FileOutputStream fos = new FileOutputStream(tmpFile);
			try {
				// Copies in BUFFER-sized chunks until read returns -1; writing only r bytes keeps
				// a short final read from adding stale buffer contents.
				int r = is.read(buffer);
				while (r != -1){
					fos.write(buffer, 0, r);
					r = is.read(buffer);
				}
			} finally {
				fos.close();
			}
		} finally {
			is.close();
		}

		System.out.println("Backup downloaded.");

		restore(server, port, db, tmpFile.getAbsolutePath(), user, password);

		tmpFile.delete();
	}

	/**
	 * Runs psql against db with the script at backupPath. A .zip path is first extracted into the
	 * user's home folder, and backupPath is replaced by the extracted file.
	 */
	public void restore(String server, String port, String db, String backupPath, String user, String password) throws Exception {

		if (!getPaths())
			throw new Exception("Can't find PostgreSQL utils.");

		if (backupPath.endsWith(".zip")) {
			//extract sql
			System.out.print("Unzipping ...");
			try {
				backupPath = EvoZipUtils.unzipSingleFile(backupPath, System.getProperty("user.home"));
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
				throw ex;
			}
			System.out.println("Done");
		}

		File backupFile = new File(backupPath);

		// Only the file name is passed; the working directory set below is the file's folder, so
		// psql resolves the name relative to it.
		ProcessBuilder pb = new ProcessBuilder(getComandoPsql(server, port, db, backupFile.getName(), user, password));

		pb.redirectErrorStream(true);

		pb.directory(backupFile.getParentFile());

		Map<String, String> env = pb.environment();
		// psql reads the password from PGPASSWORD, so it does not prompt and the password stays
		// off the command line.
		env.put("PGPASSWORD", password);
		if ((System.getProperty("os.name").contains("Windows"))) {
			// The Windows command lines invoke %PGSQL%, which cmd expands from this variable; the
			// quotes keep a path with spaces, such as one under Program Files, as one token.
			env.put("PGSQL", "\"" + psqlPath + "\"");
		}

		pb.redirectErrorStream(true);

		Process proc = pb.start();

		InputStream in = proc.getInputStream();
		String log = "";
		int temp;
		// Reads the merged output a byte at a time until the process closes it; each byte is cast
		// to char, so the output is treated as single-byte text.
		while ((temp = in.read()) != -1) {
			log += (char) temp;
		}
		// Failure is judged from these substrings in the output, not from the exit code; a match
		// throws with the whole log as the message.
		if (log.contains("FATAL") || log.contains("could not") || log.contains("invalid") || log.contains("aborting")) {
			throw new Exception(log);
		}
		in.close();

		proc.waitFor();
	}

	/**
	 * Dumps db with pg_dump to filePath + ".sql" and zips it into filePath + ".zip" as a single
	 * entry named db + ".sql". It then records the zip path and the start and end times through
	 * the provider, and returns true once the zip is written; failures throw.
	 */
	public boolean backup (String server, String port, String db, String filePath, String user, String password) throws Exception {
		boolean result = false;

		// Must be set before getComandoDump, which builds its own default path only when this is
		// null.
		path = filePath;

		if (!getPaths()) {
			throw new Exception("Can't find PostgreSQL utils.");
		}

		long start = System.currentTimeMillis();

		ProcessBuilder pb;

		pb = new ProcessBuilder(getComandoDump(server, port, db, user, password));

		Map<String, String> env = pb.environment();
		env.put("PGPASSWORD", password);
		if ((System.getProperty("os.name").contains("Windows"))) {
			env.put("PGSQL", "\"" + dumpPath + "\"");
		}

		pb.redirectErrorStream(true);

		Process proc = pb.start();

		InputStream in = proc.getInputStream();
		String log = "";
		int temp;
		while ((temp = in.read()) != -1) {
			log += (char) temp;
		}
		// Same keyword check as restore, except that "could not" is narrowed to the translate and
		// connect phrases.
		if (log.contains("FATAL") || log.contains("could not translate") || log.contains("could not connect") || log.contains("invalid") || log.contains("aborting")) {
			throw new Exception(log);
		}
		in.close();

		proc.waitFor();

		//zip sql
		BufferedInputStream origin = null;
		byte data[] = new byte[BUFFER];

		// The .sql file exists only if pg_dump wrote it; if it is missing, this constructor throws
		// FileNotFoundException.
		FileInputStream fi = new FileInputStream(path + ".sql");

		try {
			// destination zip
			FileOutputStream dest = new FileOutputStream(path + ".zip");

			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

			try {
				// entry is named after the database
				ZipEntry entry = new ZipEntry(db + ".sql");
				out.putNextEntry(entry);

				origin = new BufferedInputStream(fi, BUFFER);

				int count;
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}

				origin.close();
			} finally {
				out.close();
			}
		} finally {
			fi.close();
		}

		result = true;

		long end = System.currentTimeMillis();

		try {
			// A logging failure is recorded but does not undo the backup or change the returned
			// result.
			PostgreSQLManagerProvider.getInstance().log(path + ".zip", start, end);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return result;
	}

	/**
	 * Returns the first entry of paths that exists on disk, or null when none exists or the array
	 * is empty.
	 */
	private String coalescePaths(String[] paths) {
		String result = null;
		for (String p : paths){
			result = (new File(p).exists()) ? p : null;
			if (result != null) {
				break;
			}
		}
		return result;
	}

	/**
	 * Chooses a lookup by os.name and fills psqlPath and dumpPath. It returns true only when both
	 * tools were found; any other OS name leaves ok false.
	 */
	public boolean getPaths() {
		boolean ok = false;
		if (System.getProperty("os.name").contains("Windows")) {
			ok = findExecutablesWindows();
		} else if (System.getProperty("os.name").contains("Linux")) {
			dumpPath = getPostgresPathLinux("pg_dump");
			if (dumpPath != null && dumpPath.length() > 0) {
				ok = true;
			}
			// ok comes from pg_dump first and is then cleared if psql is missing, so both tools
			// are required.
			psqlPath = getPostgresPathLinux("psql");
			if (psqlPath == null || psqlPath.length() <= 0) {
				ok = false;
			}
		} else if (System.getProperty("os.name").contains("Mac")) {
			String temp = coalescePaths(MAC_HARDCODED_PATHS);
			if (temp != null && temp.length() > 0) {
				psqlPath = temp + "psql";
				if (!(new File(psqlPath).exists())) {
					psqlPath = null;
				} else {
					ok = true;
				}
				// A missing pg_dump clears ok even when psql was found.
				dumpPath = temp + "pg_dump";
				if (!(new File(dumpPath).exists())) {
					dumpPath = null;
					ok = false;
				}
			}
		}
		return ok;


	}

	/**
	 * Runs whereis and takes the second space-separated token of its first line. Example: "psql:
	 * /usr/bin/psql /usr/share/man/man1/psql.1.gz" yields "/usr/bin/psql", and the length check
	 * rejects a bare "psql:" line. Returns null on failure.
	 */
	public String getPostgresPathLinux(String name) {
		String postgresPath = null;
		try {
			Runtime rt = Runtime.getRuntime();
			Process pr = rt.exec("whereis " + name);
			try (BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
				String line = input.readLine();
				if (line != null && line.length() > name.length()+1) {
					String[] path = line.split(" ");
					postgresPath = path[1];
				}
			} finally {
				pr.destroy();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return postgresPath;
	}

	/**
	 * Tries three sources, each only if the one before gave null: the registry install Location
	 * plus \bin, the hard-coded folders, then a search of the whole c:\ drive. The folder holding
	 * the first psql.exe found becomes the base for both psql.exe and pg_dump.exe.
	 */
	private boolean findExecutablesWindows() {
		// Look in Registry

		boolean result = false;
		String instalationPath = findPostgreSQLWindowsRegistry();
		if (instalationPath != null) {
			instalationPath = findPSQLWindowsHD(instalationPath + "\\bin");
		}

		if (instalationPath == null) {
			instalationPath = coalescePaths(WINDOWS_HARDCODED_PATHS);
				if (instalationPath != null) {
					// A PostgreSQL install root keeps its tools in bin, so the search is narrowed
					// to that folder when it exists; pgAdmin folders are searched as they are.
					if (instalationPath.contains("postgresql") && new File(instalationPath + "\\bin").exists()) {
						instalationPath = instalationPath + "\\bin";
					}
					instalationPath = findPSQLWindowsHD(instalationPath);
				}
		}
		if (instalationPath == null) {
			instalationPath = findPSQLWindowsHD();
		}
		

		if ((instalationPath != null) && (instalationPath.length() > 0)) {
			psqlPath = instalationPath + "\\psql.exe";
			dumpPath = instalationPath + "\\pg_dump.exe";
			result = true;
		}
		System.out.println("\nResult : " + result);
		System.out.println("\tpsql.exe: " + psqlPath);
		System.out.println("\tpg_dump.exe: " + dumpPath);
		return result;
	}

	private String findPSQLWindowsHD() {
		return findPSQLWindowsHD("c:\\");
	}

	/**
	 * Lists every file under folder recursively and filters for psql.exe. Only the first match is
	 * used, and its parent folder is returned; the result is null if nothing matches or an error
	 * occurs.
	 */
	private String findPSQLWindowsHD(String folder) {
		String result = null;

		try {
			System.out.println("\nSearching for \"psql.exe\" in " + folder + " ...");
			String command = "cmd /c dir \"" + folder + "\" /s/b | find \"psql.exe\"";
			Process p = Runtime.getRuntime().exec(command);

			BufferedReader inputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String line = null;
			if ((line = inputReader.readLine()) != null) {
				System.out.println("\tFoud. Using : " + line);
			}

			System.out.println("Waiting for process to end...");
			p.waitFor();

			if (line != null) {
				File f = new File(line);
				result = f.getParent();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
	}

	private String findPostgreSQLWindowsRegistry() {
		String postgresPath = null;
		try {
			Runtime rt = Runtime.getRuntime();
			// reg query prints the value on a line of the form "Location REG_SZ <path>"; the loop
			// below skips header lines until it reaches that line.
			Process pr = rt.exec("cmd /c reg query \"hklm\\software\\postgresql global development group\\postgresql\" /v Location");
			try (BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
				String line = input.readLine();
				while ((line != null) && (!line.contains("REG_SZ"))) {
					line = input.readLine();
				}
				if (line != null) {
					String[] regInfo = line.split("REG_SZ");
					pr.waitFor();
					// The trimmed text after REG_SZ is the install folder.
					postgresPath = regInfo[1];
					postgresPath = postgresPath.trim();
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return postgresPath;
	}



	/**
	 * Builds the psql argument list for the current OS and returns null on any other system. The
	 * password does not appear in the arguments; restore supplies it through PGPASSWORD.
	 */
	public String[] getComandoPsql(String server, String port, String db, String backupPath, String user, String password){
		String[] comando = null;
		
		if (System.getProperty("os.name").contains("Windows")){
			System.out.print("os.name=" + System.getProperty("os.name"));

			if ((System.getProperty("os.name").contains("XP"))
			|| (System.getProperty("os.name").contains("2003"))) {
				// On XP and 2003 the whole psql invocation is joined into one cmd argument with
				// explicit spaces; other Windows versions pass each option as its own element.
				String[] temp = {
						"cmd",
						"/c",
						"%PGSQL% " +
						"--host=" + server + " " +
						"--port=" + port + " " +
						"--username=" + user + " " +
						"--file=\"" + backupPath + "\" " +
						db
				};
				comando = temp;
				System.out.println(" - using extra spaces");
			} else {
				String[] temp = {
						"cmd",
						"/c",
						"%PGSQL%",
						"--host=" + server,
						"--port=" + port,
						"--username=" + user,
						"--file=\"" + backupPath + "\"",
						db
				};
				comando = temp;
				System.out.print(" - no spaces mode");
			}

		} else if ((System.getProperty("os.name").contains("Linux"))
						|| (System.getProperty("os.name").contains("Mac"))) {
			// sh -c binds the elements after the script to $0 through $5, so the script itself
			// quotes the tool path, server, port, user, db and file and the shell does not
			// re-split them; the file is fed to psql on standard input.
			String[] temp = {
					"/bin/sh",
					"-c",
					"\"$0\" -h \"$1\" -p \"$2\" -U \"$3\" \"$4\" < \"$5\"",
					psqlPath, server, port, user, db, backupPath
			};
			comando = temp;
		}

		return comando;
	}

	/**
	 * Builds the pg_dump argument list writing to path + ".sql"; -c makes the dump drop objects
	 * before recreating them. Returns null on other systems.
	 */
	public String[] getComandoDump(String server, String port, String db, String user, String password){
		String[] comando = null;
		
		if(System.getProperty("os.name").contains("Windows")){
			if (path == null) {
				path = System.getProperty("user.home") + "\\" + db;
				path = verifyFilename(path);
			}

			// XP gets the single-string form; every other Windows version gets one element per
			// option.
			if (System.getProperty("os.name").contains("XP")) {
				String[] temp = {
						"cmd",
						"/c",
						"%PGSQL% "
						+"--host=" + server + " "
						+"--port=" + port + " "
						+"--username=" + user + " "
						+"--file=" + "\"" + path + ".sql\"" + " "
						+"-c "
						+ db
				};
				comando = temp;
			} else {
				String[] temp = {
						"cmd",
						"/c",
						"%PGSQL%",
						"--host=" + server,
						"--port=" + port,
						"--username=" + user,
						"--file=\"" + path + ".sql\"",
						"-c",
						db
				};
				comando = temp;
			}
		} else if(System.getProperty("os.name").contains("Linux")
						|| (System.getProperty("os.name").contains("Mac"))) {
			if (path == null) {
				path = System.getProperty("user.home") + "/" + db;
				path = verifyFilename(path);
			}
			// The script appends ".sql" to $4, so path is passed without its extension.
			String[] temp = {
					"/bin/sh",
					"-c",
					"\"$0\" -h \"$1\" -p \"$2\" -U \"$3\" -f \"$4.sql\" -c \"$5\"",
					dumpPath, server, port, user, path, db
			};
			comando = temp;
		}

		return comando;
	}

	/**
	 * Returns filename unchanged if filename.sql does not exist; otherwise returns filename_N for
	 * the first N from 2 upward whose .sql file does not exist. Example: with db.sql and db_2.sql
	 * present, it returns "db_3". Only .sql names are checked.
	 */
	public String verifyFilename(String filename){
		String ret = filename;
		File file = new File(filename + ".sql");

		if(file.exists()){
			Integer i = 2;
			file = new File(filename + "_" + i.toString() + ".sql");

			while(file.exists()){
				i++;
				file = new File(filename + "_" + i.toString() + ".sql");
			}

			ret = filename.concat("_" + i.toString());
		}

		return ret;
	}
}
