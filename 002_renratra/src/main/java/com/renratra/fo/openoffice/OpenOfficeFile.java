package com.renratra.fo.openoffice;

/** The two parts of an OpenDocument text file that the FO conversion reads. */
public class OpenOfficeFile {

  private final String name;
  private final byte[] content;
  private final byte[] styles;

  public OpenOfficeFile(String name, byte[] content, byte[] styles) {
    this.name = name;
    this.content = content;
    this.styles = styles;
  }

  public String getName() {
    return name;
  }

  /** content.xml: the body and its automatic styles. */
  public byte[] getContent() {
    return content;
  }

  /** styles.xml: common styles, page layouts and master pages (headers and footers). */
  public byte[] getStyles() {
    return styles;
  }
}
