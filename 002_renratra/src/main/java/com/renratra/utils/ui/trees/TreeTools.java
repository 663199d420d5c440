/*
 * Static helpers for trees of DefaultMutableTreeNode: searching by user object, merging, removing,
 * sorting, building paths, and refreshing a JTree while keeping its open nodes. Nodes match by
 * equals on their user objects through findNodeWithUserObject, which the merge, remove and expand
 * helpers build on. For trees registered with registerTreeKeepExpandState, refreshTree records the
 * user objects of expanded rows before firing nodeStructureChanged. It re-expands the matching
 * nodes afterwards.
 */
package com.renratra.utils.ui.trees;

import com.renratra.utils.strings.StringPlainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeTools {
	/**
	 * Maps each registered tree to the user objects of its rows last seen expanded. A tree missing
	 * from the map gets no saving or restoring.
	 */
	private static final Map<JTree, List<Object>> expandStateByTree = new HashMap<JTree, List<Object>>();
	private final static Comparator<DefaultMutableTreeNode> comparator = new Comparator<DefaultMutableTreeNode>(){

		// Nulls sort first; other values compare by the StringPlainer.convertString form of their
		// toString.
		private int compareObjects(Object o1, Object o2) {
			if (o1 == null)  return (o2 == null) ? 0 : -1; 
			return (o2 == null) ? 1 : StringPlainer.convertString(o1.toString()).compareTo(StringPlainer.convertString(o2.toString()));
		}

		public int compare(DefaultMutableTreeNode o1, DefaultMutableTreeNode o2) {
			if (o1 == null)  return (o2 == null) ? 0 : -1; 
			return (o2 == null) ? 1 : compareObjects(o1.getUserObject(), o2.getUserObject());
		}
	}; 
	private static void saveExpansionState(JTree tree, List<Object> expandedNodes) {
		// Only shown rows are checked, since getRowCount counts visible rows. Nodes that are not
		// DefaultMutableTreeNode are skipped.
		expandedNodes.clear();
        for (int i=0; i<tree.getRowCount(); i++) {
            if (tree.isExpanded(i)) {
                TreePath path=tree.getPathForRow(i);
                if (path!=null) {
                        Object leaf = path.getLastPathComponent();
                        if (leaf instanceof DefaultMutableTreeNode)
                        	expandedNodes.add(((DefaultMutableTreeNode)leaf).getUserObject());
                }
            }
        }
	}
	private static DefaultMutableTreeNode getRoot(JTree tree) {
		// Returns null for a null tree or model. A root of another node type makes the cast throw
		// ClassCastException.
		return (DefaultMutableTreeNode)((tree == null) ? null : ((tree.getModel() == null) ?  null : tree.getModel().getRoot()));
	}
	public static void expandNodeForObject(Object userObject, JTree tree) {
		Object root = getRoot(tree);
		if (	tree != null && 
				userObject != null && 
				root instanceof DefaultMutableTreeNode) {
			// Expands the first match in findNodeWithUserObject's search order, so a duplicate
			// user object deeper in the tree stays closed.
			DefaultMutableTreeNode found = findNodeWithUserObject(userObject, (DefaultMutableTreeNode)root);				
			if (found != null) {		
				TreePath path = getPathFor(found);
				if (path != null) 
					tree.expandPath(path);
			}
		}
	}
	private static void loadExpansionState(JTree tree, List<Object> expandedNodes) {
		if (tree == null || expandedNodes == null) return;
		for(Object userObject: expandedNodes) 
			expandNodeForObject(userObject, tree);
	}
	public static void setValues(JTree tree, DefaultMutableTreeNode newRoot) {
		DefaultMutableTreeNode root = getRoot(tree);
		// Requires a non-null root. Only newRoot's children are merged in, as fresh copies, so
		// newRoot's own user object is ignored and newRoot itself is left unchanged.
		root.removeAllChildren();
		merge(root, newRoot);
		refreshTree( tree, root);
	}
	public static void refreshTree(JTree tree, MutableTreeNode node) {
		refreshTree(tree, node, false);
	}
	public static void refreshTree(JTree tree, MutableTreeNode node, boolean expand) {
		// For a registered tree, the saved state replaces the expand-all option, which is forced
		// off.
		synchronized (expandStateByTree) {
			List<Object> expandedNodes = expandStateByTree.get(tree);
			if (expandedNodes != null) {
				saveExpansionState( tree, expandedNodes);
				expand = false;
			}
		}
		if( node != null) {
			((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
		}
		if( expand) {
			// Each expansion adds rows and raises getRowCount, so the loop continues into them and
			// ends with every node expanded.
			for(int i=0; i< tree.getRowCount(); i++) {
				tree.expandPath( tree.getPathForRow(i));            	
            }
		}
		// The lock is held only while saving and restoring, not while the model event fires.
		synchronized (expandStateByTree) {
			List<Object> expandedNodes = expandStateByTree.get(tree);
			if (expandedNodes != null)
				loadExpansionState( tree, expandedNodes);
		}		
	}
	public static boolean userObjectExistsOn(Object object, DefaultMutableTreeNode on) {
		boolean result = false;
		if( object != null && on != null) {
			result = object.equals(on.getUserObject());
			for(int i=0; i<on.getChildCount() && !result; i++) {
				result |= userObjectExistsOn(object, (DefaultMutableTreeNode)on.getChildAt(i));
			}
		}
		return result;
	}

	public static DefaultMutableTreeNode findNodeWithUserObject(Object object, DefaultMutableTreeNode on) {
		DefaultMutableTreeNode result = null;
		if( object != null && on != null) {
			// Checks this node, then each child before descending into it, and returns the first
			// match. Example: for root R with children A(B) and B, searching for B returns A's
			// child, because it is found inside A before the later sibling is tested.
			result =  object.equals(on.getUserObject()) ? on : null;
			for(int i=0; i<on.getChildCount() && result == null; i++) {
				result =  object.equals(((DefaultMutableTreeNode)on.getChildAt(i)).getUserObject()) ? 
					(DefaultMutableTreeNode)on.getChildAt(i) : 
					findNodeWithUserObject(object, (DefaultMutableTreeNode)on.getChildAt(i));					
			}
		}
		return result;
	}
	
	public static DefaultMutableTreeNode cloneFullNode(DefaultMutableTreeNode node) {
		// DefaultMutableTreeNode.clone copies no parent or children, so the subtree is rebuilt by
		// recursion. User objects are shared, not copied.
		DefaultMutableTreeNode result = (DefaultMutableTreeNode)node.clone();
			
		for(int i=0; i<node.getChildCount(); i++) {
			DefaultMutableTreeNode child = ((DefaultMutableTreeNode)node.getChildAt(i));
			result.add(cloneFullNode(child));
		}		
		return result; 
	}

	public static void merge(DefaultMutableTreeNode with, DefaultMutableTreeNode what) {
		if (what != null) {	
			for(int i=0; i<what.getChildCount(); i++) {
				DefaultMutableTreeNode child = ((DefaultMutableTreeNode)what.getChildAt(i));
				// The search covers with itself and all its descendants. Example: merging children
				// A(B) and B into an empty node first copies A with its B. The second B then
				// matches that nested B, and its children merge there instead of B being added at
				// the top.
				DefaultMutableTreeNode exists = findNodeWithUserObject(child.getUserObject(), with);
				if (exists == null) with.add(cloneFullNode(child));
				else {
					merge(exists, child);
				}
			}
		}
	}

	public static void removeAll(DefaultMutableTreeNode from, DefaultMutableTreeNode what) {
		// Children are handled before what itself. Each step removes the first node in from with
		// an equal user object, together with its whole subtree.
		for(int i=0; i<what.getChildCount(); i++) {
			DefaultMutableTreeNode child = ((DefaultMutableTreeNode)what.getChildAt(i));
			removeAll(from, child);
		}
		DefaultMutableTreeNode exists = findNodeWithUserObject(what.getUserObject(), from);
		if (exists != null) 
			exists.removeFromParent();		
	}
	
	public static void remove(DefaultMutableTreeNode from, DefaultMutableTreeNode what) {
		// Unlike removeAll, this matches only what's direct children, not what itself or deeper
		// nodes.
		for(int i=0; i<what.getChildCount(); i++) {
			DefaultMutableTreeNode child = ((DefaultMutableTreeNode)what.getChildAt(i));				
			DefaultMutableTreeNode exists = findNodeWithUserObject(child.getUserObject(), from);
			if (exists != null) 
				exists.removeFromParent();				
		}
	}
	
	public static void removeAllLeafs(DefaultMutableTreeNode from, DefaultMutableTreeNode what) {
		// Works bottom-up, so a node in from goes once it has no children left. With from holding
		// A(B) and what holding A(B), B is removed first and then A. Had from's A also held C, A
		// would stay.
		for(int i=0; i<what.getChildCount(); i++) {
			DefaultMutableTreeNode child = ((DefaultMutableTreeNode)what.getChildAt(i));
			removeAllLeafs(from, child);
		}
		DefaultMutableTreeNode exists = findNodeWithUserObject(what.getUserObject(), from);
		if ( exists != null && exists.getChildCount() == 0) 
			exists.removeFromParent();			
	}
	
	public static void sort(DefaultMutableTreeNode result, Comparator<DefaultMutableTreeNode> comparator) {
		if (result != null) {			
			// Children are detached, sorted with the stable Collections.sort, and each is sorted
			// recursively before it is put back, so the order applies at every level.
			List<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>(result.getChildCount());
			for(int i=0; i< result.getChildCount(); i++) children.add((DefaultMutableTreeNode)result.getChildAt(i));
			result.removeAllChildren();
			Collections.sort( children, comparator);
			for(DefaultMutableTreeNode child : children) {
				sort(child, comparator);
				result.add(child);
			}
		}
	}

	public static void sort(DefaultMutableTreeNode result) {
		sort( result, comparator);		
	}
	public static TreePath getPathFor(	DefaultMutableTreeNode node) {
		List<Object> path = getObjectPathFor((DefaultMutableTreeNode)node);
		return new TreePath(path.toArray(new Object[path.size()]));		
	}
		
	private static List<Object> getObjectPathFor(	DefaultMutableTreeNode node) {
		LinkedList<Object> path = new LinkedList<Object>();

		if (node == null) return path;
		if( node.getParent() != null) path.addAll(getObjectPathFor((DefaultMutableTreeNode)node.getParent()));
		path.add(node);
		return path;		
	}
	
	public static DefaultMutableTreeNode getParentNode( DefaultMutableTreeNode node) {
		DefaultMutableTreeNode result = null;		
		LinkedList<Object> nodes = new LinkedList<Object>();
		// Returns null for a null node or one without a parent. Otherwise the ancestors are listed
		// root first, and the last of them, the direct parent, is returned when it is a
		// DefaultMutableTreeNode.
		if( node == null || node.getParent() == null) return result;
		TreeNode treeNode = node.getParent();
		nodes.add(treeNode);
		for( treeNode = treeNode.getParent(); treeNode != null; treeNode = treeNode.getParent()) {
			nodes.add(0, treeNode);
		}
		TreePath treePath = nodes.isEmpty() ? null : new TreePath(nodes.toArray(new Object[nodes.size()]));
		Object lastPathComponent = (treePath == null) ? null : treePath.getLastPathComponent();
		if( lastPathComponent instanceof DefaultMutableTreeNode) {
			result = (DefaultMutableTreeNode) lastPathComponent;
		}
		return result;
	}
	public static void registerTreeKeepExpandState(JTree tree) {
		synchronized (expandStateByTree) {
			if (tree != null && !expandStateByTree.containsKey(tree)) 
				expandStateByTree.put(tree, new LinkedList<Object>());			
		}
	}

	public static void unregisterTreeKeepExpandState(JTree tree) {
		synchronized (expandStateByTree) {
			expandStateByTree.remove(tree);
		}
	}
}
