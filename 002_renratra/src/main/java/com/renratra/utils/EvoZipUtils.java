package com.renratra.utils;

import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extraction of zip files into a folder, keeping the entry paths.
 */
public class EvoZipUtils {

  /**
   * Extracts every entry of zipFile under destFolder. A failure is logged, not thrown.
   */
  public static void unzip(String zipFile, String destFolder) {
    try (ZipFile zip = new ZipFile(zipFile)) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) extract(zip, entries.nextElement(), destFolder);
    } catch (IOException ex) {
      ErrorLogger.logException(ex);
    }
  }

  /**
   * Extracts the first file entry of zipFile under destFolder and returns the extracted file's path.
   */
  public static String unzipSingleFile(String zipFile, String destFolder) throws IOException {
    try (ZipFile zip = new ZipFile(zipFile)) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        if (!entry.isDirectory()) return extract(zip, entry, destFolder).getAbsolutePath();
      }
    }
    throw new IOException("Empty zip file: " + zipFile);
  }

  private static File extract(ZipFile zip, ZipEntry entry, String destFolder) throws IOException {
    File dest = new File(destFolder);
    File out = new File(dest, entry.getName());
    // An entry naming a path outside the destination ("../x") is refused.
    if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) throw new IOException("Invalid zip entry: " + entry.getName());
    if (entry.isDirectory()) {
      out.mkdirs();
    } else {
      out.getParentFile().mkdirs();
      try (InputStream in = zip.getInputStream(entry)) {
        Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    return out;
  }
}
