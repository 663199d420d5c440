package com.renratra.module.gestordocumental.simple;

import com.renratra.module.gestordocumental.Ficheiro;
import com.renratra.utils.data.IDObject;

import java.util.Date;
import java.util.List;

/** The storage of the simple document panel: an entity's files, each with one category. */
public interface GestaoDocumentalExtendedInterface {

  List<IDObject> getCategorias();

  List<Ficheiro> loadFicheirosByEntity(Integer entityID);

  /** The category of the file, or null. */
  IDObject getCategory(Integer fileID);

  /** Stores the file and returns its id. */
  Integer addFile(Integer entityID, String path, String mimeType, String details, Date date, byte[] data, Integer categoryID);

  void deleteFicheiro(Integer fileID);

  /** The contents of the file. */
  byte[] getFile(Integer fileID);

  Ficheiro loadFicheiro(Integer fileID);
}
