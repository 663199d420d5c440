package com.renratra.utils.treesearch;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Base class supporting tree search.
 */

public abstract class TreeSearch {

	/**
	 * Prunes the subtree under <code>root</code>, keeping only the nodes whose
	 * text contains <code>key</code> (ignoring case) and their ancestors. Returns
	 * <code>null</code> when nothing matches, unless the node is the tree root.
	 */
	public DefaultMutableTreeNode stringSearch(DefaultMutableTreeNode root, String key) {
		TreeNode temp;
		// Children are walked backwards, so removing and reinserting at index i leaves the lower
		// indices untouched.
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			temp = stringSearch((DefaultMutableTreeNode) root.getChildAt(i), key);
			root.remove(i);
			if (temp != null)
				root.insert((DefaultMutableTreeNode) temp, i);
		}
		// Only childless nodes are tested. A node with a surviving child is kept for that child,
		// and the tree root is never dropped.
		if (root.getChildCount() == 0 && root.isRoot() == false)
			if (getStringToCompare(root).toLowerCase().contains((key.toLowerCase())) == false)
				root = null;
		return root;
	}

	public abstract String getStringToCompare(DefaultMutableTreeNode root);

}
