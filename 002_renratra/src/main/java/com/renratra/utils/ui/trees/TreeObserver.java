/*
 * Keeps the expanded branches of registered JTrees open when their models report a structure
 * change. Expansions and collapses add or remove the path's string form in one list shared by all
 * registered trees. A structure change queues update on the event thread. update walks the new
 * model and re-expands each node whose path string is in that list. unregisterTree detaches both
 * listeners that registerTree attached.
 */
package com.renratra.utils.ui.trees;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeObserver {
	private static Map<String, JTree> treeList = new HashMap<String, JTree>();
	/**
	 * Holds TreePath.toString values such as "[Root, A, B]", so nodes match by the text of each
	 * path component, not by identity.
	 */
	private static List<Object> expandedTreeObjects= new LinkedList<Object>();
	/**
	 * Shared by all trees: only the first update of any registered tree expands every row
	 * beforehand.
	 */
	private static boolean first = true;
	/**
	 * Set while update re-expands nodes, so the expansions it causes are not recorded a second
	 * time.
	 */
	private static boolean supressExpansionEvent = false;
	private static Map<JTree, TreeModelListener> modelListeners = new HashMap<JTree, TreeModelListener>();
	private static Map<JTree, TreeExpansionListener> expansionListeners = new HashMap<JTree, TreeExpansionListener>();

	private TreeObserver() { }
	
	public static void registerTree(String treeID, JTree tree) {
		if (treeID == null || tree == null) return;
		treeList.put(treeID, tree);		
		addListenersToTree(tree);
		// addListenersToTree fills the listener map, so this lookup has to follow that call.
		tree.addTreeExpansionListener(expansionListeners.get(tree));
	}
	public static void unregisterTree (String treeID) {		
		JTree tree = treeList.remove(treeID);
		if (tree != null) {
			tree.getModel().removeTreeModelListener(modelListeners.remove(tree));
			tree.removeTreeExpansionListener(expansionListeners.remove(tree));
		}
	}
	public static JTree getTree(String treeID) {
		return (treeID == null) ? null : treeList.get(treeID);
	}
	private static void addListenersToTree(final JTree tree) {
		modelListeners.put(tree, new TreeModelListener() {
			public void treeStructureChanged(TreeModelEvent e) {
				// Queued with invokeLater, so restoration runs after the current model
				// notification has been handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						update(tree);
					}
				});
			}
		
			public void treeNodesRemoved(TreeModelEvent e) {}
			public void treeNodesInserted(TreeModelEvent e) {}
			public void treeNodesChanged(TreeModelEvent e) {}
		});
		tree.getModel().addTreeModelListener(modelListeners.get(tree));
				
		expansionListeners.put(tree, new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) { processTreeExpansion(event); }
			public void treeCollapsed(TreeExpansionEvent event) { processTreeCollapse(event); 	}
		});		
	}
	
	private static void processTreeExpansion(TreeExpansionEvent e) {
		if	(!supressExpansionEvent) {
			TreePath p = e.getPath();
			expandedTreeObjects.add(p.toString());
		}
	}

	private static void processTreeCollapse(TreeExpansionEvent e) {
		TreePath p = e.getPath();
		expandedTreeObjects.remove(p.toString());
	}

	private static void update(JTree tree) {
		if (first) { 
			// getRowCount grows as rows open, so the loop also reaches and expands each newly
			// shown descendant.
			for(int i=0; i< tree.getRowCount(); i++) tree.expandPath( tree.getPathForRow(i));
			first = false;
		}
		supressExpansionEvent = true;
		restoreTreeNode(tree, new TreePath(tree.getModel().getRoot()), null);
		supressExpansionEvent = false;
		
	}
	
	/**
	 * Visits children before the node itself, so deeper paths are expanded first. parent is the
	 * path to treeNode, and it is expanded when that node's path string is stored. The root is
	 * reached with treeNode null and is not expanded here.
	 */
	private static void restoreTreeNode(JTree tree, TreePath parent, DefaultMutableTreeNode treeNode) {
		TreePath path;
		
		TreeNode node = (TreeNode)parent.getLastPathComponent();
		
		if (node.getChildCount() >= 0) {
			for (Enumeration en = node.children(); en.hasMoreElements(); ) {
				DefaultMutableTreeNode dmTreeNode = (DefaultMutableTreeNode)en.nextElement();
				path = parent.pathByAddingChild( dmTreeNode);
				restoreTreeNode(tree, path, dmTreeNode);
			}
		}
		if (treeNode != null) {
			String myString = new TreePath(treeNode.getPath()).toString();		
			if ( expandedTreeObjects.contains( myString))
				tree.expandPath( parent);					
		}	
	}		

}
