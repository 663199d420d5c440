/*
 * Holds one download's result: the bytes gathered in a ByteArrayOutputStream, with the content
 * type, length and last-modified value given alongside them.
 */
package com.renratra.utils.files;

import java.io.ByteArrayOutputStream;

/** A finished download: its bytes and what the server said of them (-1 where it said nothing). */
public class EvoFileDownloadedBean {
  private final ByteArrayOutputStream contents;
  private final String contentType;
  private final int contentLength;
  private final long lastModified;

  public EvoFileDownloadedBean(ByteArrayOutputStream contents, String contentType, int contentLength, long lastModified) {
    this.contents = contents;
    this.contentType = contentType;
    this.contentLength = contentLength;
    this.lastModified = lastModified;
  }

  public ByteArrayOutputStream getContents() { return contents; }
  /**
   * Copies the collected bytes into a fresh array on each call, or returns null when no stream was
   * given, while getContents returns the stream itself.
   */
  public byte[] getContentsArray() { return contents == null ? null : contents.toByteArray(); }
  public String getContentType() { return contentType; }
  public int getContentLength() { return contentLength; }
  public long getLastModified() { return lastModified; }
}
