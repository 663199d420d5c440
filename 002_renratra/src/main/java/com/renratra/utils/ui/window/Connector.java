package com.renratra.utils.ui.window;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * What the LoginWindow asks of the application: open and close a session, give the tree of what
 * the user may open, and run the action of a tree node.
 */
public interface Connector {

  boolean connect(String user, String password) throws Exception;

  boolean disconnect() throws Exception;

  /** Root of the tree shown after login; its nodes are DefaultMutableTreeNodes. */
  TreeNode getTree() throws Exception;

  /** Called on a double-click on a tree row. */
  void executeAction(DefaultMutableTreeNode node);

  void exit();
}
