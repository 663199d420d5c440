package com.renratra.svn.svnkit;

import javax.swing.tree.DefaultMutableTreeNode;

import org.tmatesoft.svn.core.SVNDirEntry;

/** A repository folder in a tree: its path from the repository URL; children are read when first asked for. */
public class EvoSVNKitNode extends DefaultMutableTreeNode {
  private static final long serialVersionUID = 1L;
  private final String path;
  private boolean loaded = false;

  /** parentPath "" with a null entry is the root. */
  public EvoSVNKitNode(String parentPath, SVNDirEntry entry) {
    super(entry == null ? "/" : entry.getName(), true);
    path = entry == null ? parentPath : (parentPath.isEmpty() ? "" : parentPath + "/") + entry.getName();
  }

  public String getSvnPath() { return path; }

  public boolean isLoaded() { return loaded; }

  public void setLoaded(boolean loaded) { this.loaded = loaded; }
}
