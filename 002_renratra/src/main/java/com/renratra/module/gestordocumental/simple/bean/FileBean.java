/*
 * Carries, as plain mutable fields with getters and setters, what was picked for a new file: a
 * path string, details text, a category and the file itself.
 */
package com.renratra.module.gestordocumental.simple.bean;

import com.renratra.utils.data.IDObject;

import java.io.File;

/** The file the user chose to add: its name, details, category and the file on disk. */
public class FileBean {

  private String filePath;
  private String fileDetails;
  private IDObject fileCategory;
  /**
   * Kept apart from filePath; nothing here makes the two agree, so whoever fills the bean sets
   * both.
   */
  private File fileSelected;

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getFileDetails() {
    return fileDetails;
  }

  public void setFileDetails(String fileDetails) {
    this.fileDetails = fileDetails;
  }

  public IDObject getFileCategory() {
    return fileCategory;
  }

  public void setFileCategory(IDObject fileCategory) {
    this.fileCategory = fileCategory;
  }

  public File getFileSelected() {
    return fileSelected;
  }

  public void setFileSelected(File fileSelected) {
    this.fileSelected = fileSelected;
  }
}
