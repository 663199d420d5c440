/*
 * Opens an OpenDocument package as a zip and reads content.xml and styles.xml as raw bytes. It
 * wraps them in an OpenOfficeFile whose name is the given path. A package without content.xml is
 * rejected, and one without styles.xml gets the empty styles root instead, so getStyles never
 * returns null.
 */
package com.renratra.fo.openoffice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reads an OpenDocument file (a zip) into an OpenOfficeFile. */
public final class OpenOfficeFileReader {

  /** styles.xml is optional in a package; without it the document has no styles of its own. */
  private static final String EMPTY_STYLES = "<office:document-styles xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\"/>";

  private OpenOfficeFileReader() {}

  public static OpenOfficeFile read(String path) throws IOException {
    // The try-with-resources closes the zip on every path, including the IOException thrown for a
    // missing content.xml.
    try (ZipFile zip = new ZipFile(path)) {
      byte[] content = entry(zip, "content.xml");
      if (content == null) throw new IOException("O ficheiro " + path + " não é um documento OpenDocument (sem content.xml).");
      byte[] styles = entry(zip, "styles.xml");
      return new OpenOfficeFile(path, content, styles != null ? styles : EMPTY_STYLES.getBytes(StandardCharsets.UTF_8));
    }
  }

  private static byte[] entry(ZipFile zip, String name) throws IOException {
    ZipEntry e = zip.getEntry(name);
    // A missing entry gives null rather than an exception, so each caller decides whether the part
    // is required.
    if (e == null) return null;
    try (InputStream in = zip.getInputStream(e)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toByteArray();
    }
  }
}
