package com.renratra.adt.file;

import com.renratra.utils.data.PropertyObject;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.tables.ColumnizedObject;

import java.io.File;

/**
 * An attached file as a table row (columns: name, MIME type). It is either a stored file, given by its
 * record (fields "nome" and "mime_type"), or a new file on disk still to be saved. Removal only marks it deleted.
 */
public class EvoColumnizableFile implements ColumnizedObject {
  private final Object fileObject;
  private final File fileToSave;
  private final String name;
  private final String mimeType;
  private boolean deleted = false;

  public EvoColumnizableFile(Object fileObject) {
    this.fileObject = fileObject;
    this.fileToSave = null;
    PropertyObject record = fileObject instanceof PropertyObject ? (PropertyObject) fileObject : null;
    this.name = record == null ? String.valueOf(fileObject) : (String) record.get("nome");
    this.mimeType = record == null ? null : (String) record.get("mime_type");
  }

  public EvoColumnizableFile(File file) {
    this.fileObject = null;
    this.fileToSave = file;
    this.name = file.getName();
    this.mimeType = FileUtils.getMimeType(file);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getValue(int col) {
    return (T) (col == 0 ? name : mimeType);
  }

  /** The stored record, or null for a new file. */
  public Object getFileObject() {
    return fileObject;
  }

  /** The file on disk to store, or null for a stored file. */
  public File getFileToSave() {
    return fileToSave;
  }

  public String getName() {
    return name;
  }

  public String getMimeType() {
    return mimeType;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }
}
