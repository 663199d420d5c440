/*
 * Holds a caption and its image bytes in final fields; the array reference is kept exactly as
 * passed.
 */
package com.renratra.module.gestordocumental;

public class Thumbnail {


  private final String caption;
  private final byte[] data;
  
  public Thumbnail(String caption, byte[] data) {
    super();
    this.caption=caption;
    this.data=data;
  }

  
  public String getCaption(){
    return caption;
  }

  public byte[] getData(){
    return data;
  }
  
}
