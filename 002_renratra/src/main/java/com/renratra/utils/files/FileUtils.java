/*
 * Static file helpers: whole-file reading and writing, zipping and unzipping, mapping between
 * extensions and MIME types, and a Swing chooser that asks for a target file. MIME lookups take
 * three routes. One uses a small fixed extension table, one uses the JDK file-name map, and one
 * scans the sun.net.www MimeTable. The zip helpers store entries by bare file name and extract
 * relative to the current working directory.
 */
package com.renratra.utils.files;

import com.renratra.swing.filechooser.EvoFileChooserFilter;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import sun.net.www.MimeEntry;
import sun.net.www.MimeTable;

@SuppressWarnings("restriction")
public class FileUtils {

	public static final String MIME_TYPE_PDF = "application/pdf";

	/**
	 * Keys are lower-case extensions without the dot, and lookup is case-sensitive, so "PNG" finds
	 * nothing. Note that "xml" maps to text/plain.
	 */
	private static final Map<String, String> FILE_TYPES = new HashMap<String, String>();
	static {
		FILE_TYPES.put("png", "image/png");
		FILE_TYPES.put("jpg", "image/jpeg");
		FILE_TYPES.put("jpeg", "image/jpeg");
		FILE_TYPES.put("gif", "image/gif");
		FILE_TYPES.put("tif", "image/tiff");
		FILE_TYPES.put("tiff", "image/tiff");
		FILE_TYPES.put("pdf", MIME_TYPE_PDF);
		FILE_TYPES.put("xml", "text/plain");
	}

	public static void writeBytesToFile(File file, byte[] data) throws Exception {
		// Missing parent folders are created first. An existing file is overwritten.
		file.getParentFile().mkdirs();

		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}

	/**
	 * Returns null for a null file. Otherwise it fills an array of the file's length, since one
	 * read may return fewer bytes. A 2500-byte file might arrive as reads of 1024, 1024 and 452,
	 * taking offset to 2500.
	 */
	public static byte[] getBytesFromFile(File file) throws Exception {
		byte[] result = null;
		if (file != null) {
			InputStream is = new FileInputStream(file);
			try {
				long length = file.length();
				// An int-indexed array cannot hold more than Integer.MAX_VALUE bytes.
				if (length > Integer.MAX_VALUE) {
					throw new IllegalArgumentException("Ficheiro demasiado grande");
				}
				result = new byte[(int) length];
				int offset = 0;
				int numRead = 0;
				while (offset < result.length && (numRead = is.read(result, offset, result.length - offset)) >= 0) {
					offset += numRead;
				}
				// Reaching end of stream early means the file shrank after its length was taken.
				if (offset < result.length) {
					throw new IOException("Erro ao ler o ficheiro " + file.getName());
				}
			} finally {
				is.close();
			}
		}
		return result;
	}

	/**
	 * Asks the JDK file-name map about the canonical path. The result is null when the type is
	 * unknown or the path cannot be resolved, and the error is logged rather than thrown.
	 */
	public static String getMimeType(File file) {
		String result = null;
		if (file != null) {
			try {
				FileNameMap fileNameMap = URLConnection.getFileNameMap();
				result = fileNameMap.getContentTypeFor(file.getCanonicalPath());
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return result;
	}

	/**
	 * Each file is stored flat under its bare name, so two files with the same name in different
	 * folders cause a ZipException for a duplicate entry. An existing zip at the path is
	 * overwritten.
	 */
	public static File createZipFile(String zipFilePath, List<File> addFiles) throws IOException {
		byte[] buf = new byte[1024];
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
		try {
			for (File file : addFiles) {
				FileInputStream in = new FileInputStream(file);
				try {
					out.putNextEntry(new ZipEntry(file.getName()));

					// Transfer bytes from the file to the ZIP file
					int lenght;
					while ((lenght = in.read(buf)) > 0) {
						out.write(buf, 0, lenght);
					}
					// Complete the entry
					out.closeEntry();
				} finally {
					in.close();
				}
			}
		} finally {
			// Complete the ZIP file
			out.close();
		}
		return new File(zipFilePath);
	}

	/**
	 * Writes every file entry relative to the current working directory and returns the written
	 * files. Folder entries are created but not returned.
	 */
	public static List<File> loadZipFile(String zipFilePath) throws IOException {
		List<File> filesList = new Vector<File>();

		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFilePath));
		ZipEntry ze = null;
		// The trailing separator keeps a sibling such as /work/dir2 from passing the prefix test
		// for /work/dir.
		String baseDir = new File(".").getCanonicalPath() + File.separator;
		try {
			while ((ze = zin.getNextEntry()) != null) {
				System.out.println("Unzipping " + ze.getName());
				// Entry names resolve against the current working directory, not against the zip's
				// location.
				File file = new File(ze.getName());
				// Reject entries that would be extracted outside the working directory
				if (!file.getCanonicalPath().startsWith(baseDir)) {
					throw new IOException("Invalid zip entry " + ze.getName());
				}
				// A folder entry only creates the folder. A file's parent folders are created
				// first, since the archive may hold no entry for them.
				if (ze.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getAbsoluteFile().getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(file);
				try {
					// Copies one byte at a time until read() returns -1 at the end of the current
					// entry.
					for (int c = zin.read(); c != -1; c = zin.read()) {
						fout.write(c);
					}
					zin.closeEntry();
				} finally {
					fout.close();
				}
				filesList.add(file);
			}
		} finally {
			zin.close();
		}
		return filesList;
	}

	/**
	 * Appends the extension, dot added if missing, unless the path already ends with it. So
	 * ("report", "pdf") gives "report.pdf" and "report.pdf" stays unchanged. The test is
	 * case-sensitive, so "report.PDF" becomes "report.PDF.pdf". A null path or extension returns
	 * the path as given.
	 */
	public static String addExtension(String filePath, String ext) {
		String fileWithExtension = filePath;
		if (fileWithExtension != null && ext != null) {
			String extension = ext.startsWith(".") ? ext : "." + ext;
			if (!fileWithExtension.endsWith(extension)) {
				fileWithExtension += extension;
			}
		}
		return fileWithExtension;
	}

	/**
	 * Takes the text after the last dot, so "archive.tar.gz" gives "gz" and a name with no dot
	 * gives null. A dot in a folder name counts too: "dir.v1/file" gives "v1/file".
	 */
	public static String getExtension(String file) {
		String ext = null;
		if (file != null && file.lastIndexOf('.') != -1) {
			ext = file.substring(file.lastIndexOf('.') + 1);
		}
		return ext;
	}

	public static String getMimeTypeByFilename(String fileName) {
		return getMimeTypeByExtension(getExtension(fileName));
	}

	public static String getMimeTypeByExtension(String extension) {
		String mime = null;
		if (extension != null) {
			mime = FILE_TYPES.get(extension);
		}
		return mime;
	}

	/**
	 * The first MimeTable entry with exactly this type supplies its last listed extension. Entries
	 * listing no extensions are skipped even when the type matches. Without a match, it falls back
	 * to the text after the last dot of fileName. A name with no dot yields the whole name, so
	 * "report" becomes ".report".
	 */
	public static String getExtensionByMimeType(String fileName, String mimeType) {
		String result = null;
		if (mimeType != null) {
			try {
				MimeTable table = MimeTable.getDefaultTable();
				@SuppressWarnings("rawtypes")
				Enumeration e = table.elements();
				while (e.hasMoreElements()) {
					MimeEntry entry = (MimeEntry) e.nextElement();
					String contentType = entry.getType();
					String[] extensionArray = entry.getExtensions();
					if (extensionArray != null && extensionArray.length > 0) {
						String extensionString = extensionArray[extensionArray.length - 1];
						if (contentType.equals(mimeType)) {
							result = extensionString;
							break;
						}
					}
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		if (result == null && fileName != null) {			
			String[] tokens = fileName.split("\\.");
			if (tokens != null && tokens.length > 0) {			
				result = tokens[tokens.length - 1];
			}
		}
		if (result != null) {
			// Normalizes to one leading dot whether or not the table's extension had one: "pdf"
			// and ".pdf" both give ".pdf".
			result = "." + result.replace(".", "");
		}
		return result;
	}

	/**
	 * Defaults to a save dialog.
	 */
	public static File askForFile(Component parent, String fileExtension, String... fileFilters) {
		return askForFile(parent, true, fileExtension, fileFilters);
	}

	/**
	 * Loops until the user cancels, which returns null, or approves a file. The file's name gets
	 * the extension appended, and in save mode the file must not exist yet or the overwrite must
	 * be confirmed. Any other chooser result, such as ERROR_OPTION, shows the chooser again.
	 */
	public static File askForFile(Component parent, boolean save, String fileExtension, String... fileFilters) {
		File result = null;
		JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
		chooser.setDialogTitle("Ficheiro de destino");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fileFilters != null) {
			chooser.setFileFilter(new EvoFileChooserFilter(fileFilters));
		}
		// With the accept-all filter removed, only the given filters are offered. Without filters,
		// the chooser's default filtering applies.
		chooser.setAcceptAllFileFilterUsed(false);

		boolean keepAsking = true;
		while (keepAsking) {
			int opt = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
			if (opt == JFileChooser.CANCEL_OPTION) {
				result = null;
				keepAsking = false;
			} else if (opt == JFileChooser.APPROVE_OPTION) {
				result = chooser.getSelectedFile();
				String filename = result.getAbsolutePath();
				filename = FileUtils.addExtension(filename, fileExtension);
				result = new File(filename);
				// Existence is checked on the name after the extension is added, so picking
				// "report" with "pdf" asks about "report.pdf".
				if (save && result != null && result.exists()) {
					int sure = JOptionPane.showConfirmDialog(parent,
							"O ficheiro seleccionado j\u00e1 existe ( " + result.getAbsolutePath() + " ).\nDeseja substituir o conte\u00fado do ficheiro seleccionado ?", "Aviso", JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					// Answering No reopens the chooser instead of returning.
					if (sure == JOptionPane.YES_OPTION) {
						keepAsking = false;
					}
				} else {
					keepAsking = false;
				}
			}
		}
		return result;
	}
}
