package com.renratra.utils.files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Whole-file reads and writes as byte arrays.
 */
public class ReadFile {

  public static byte[] readFileToByteArray(File file) throws IOException {
    return Files.readAllBytes(file.toPath());
  }

  /**
   * Reads the stream to its end and closes it. The length is only a size hint, since callers
   * pass available() or the size of a path that may be a class-path resource; name is for the
   * error when the stream is missing.
   */
  public static byte[] readStreamToByteArray(InputStream in, long length, String name) throws IOException {
    if (in == null) {
      throw new FileNotFoundException(name);
    }
    try (InputStream is = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, Math.min(length, Integer.MAX_VALUE - 8)));
      is.transferTo(out);
      return out.toByteArray();
    }
  }

  public static void readByteArrayToFile(byte[] data, File file) throws IOException {
    Files.write(file.toPath(), data);
  }
}
