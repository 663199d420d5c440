package com.renratra.module.gestordocumental;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/** The tree of categories (IDObject user objects) and their files (Ficheiro user objects). */
public class GestaoDocumentalModel extends DefaultTreeModel {

  private static final long serialVersionUID = 1L;

  public GestaoDocumentalModel(TreeNode root) {
    super(root);
  }
}
