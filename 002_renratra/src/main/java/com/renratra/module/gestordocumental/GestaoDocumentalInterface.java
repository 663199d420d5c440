package com.renratra.module.gestordocumental;

import com.renratra.utils.data.IDObject;

import java.util.Date;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * The storage behind the document panel: categories, the tree of an entity's files by category,
 * and the selected file ("Ficheiro" nodes hold Ficheiro user objects, categories IDObjects).
 */
public interface GestaoDocumentalInterface {

  List<IDObject> getCategorias();

  /** The categories (given ids, or all) without files. */
  TreeNode getTreeCategorias(Integer[] categorias) throws Exception;

  /** The entity's files under their categories; descriptionOnly shows files by description. */
  TreeNode getRoot(Integer entidadeID, boolean descriptionOnly, Integer[] categorias) throws Exception;

  Integer addFicheiro(Integer entidadeID, String name, Date date, byte[] data, Integer[] categorias) throws Exception;

  void saveFicheiro(Integer entidadeID, String filename, Date date, byte[] data, String descricao, String observacoes, Integer[] categorias) throws Exception;

  /** Moves the selected file to another category (asks which). */
  void moverFicheiro();

  /** Deletes the selected file (after confirmation). */
  void deleteFicheiro();

  Ficheiro loadFicheiro(Integer fileID) throws Exception;

  Integer getFicheiroID() throws Exception;

  boolean isFileSelected();

  /** The contents of the selected file, for its preview. */
  byte[] getFicheiroPreviewLarge() throws Exception;

  Integer[] getCategoriesForFicheiro(Integer fileID) throws Exception;
}
