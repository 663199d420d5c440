/*
 * Lets the host decide whether the user may export a file.
 */
package com.renratra.module.gestordocumental;

public interface ImagePermissions {
      
  public boolean hasExportFilePermission();
  
}
