/*
 * A tree-shaped cache in which a value is addressed by a path of keys. Every key but the last
 * leads through EvoCacheNode levels from the root. The last key names the leaf inside the final
 * node. put creates missing levels, while get and clear walk the existing ones. A missing level
 * makes get return null and clear return false, with no exception.
 */
package com.renratra.entity.cache;

public class EvoEntityCacheServer {

	private final EvoCacheNode root;

	public EvoEntityCacheServer() {
		this.root = new EvoCacheNode();
	}

	/**
	 * Marks the failing key with !!; for path (a, b) failing at index 1, the message ends "Root >
	 * a > !!b!!".
	 */
	private void throwNoSuchNodeException(int at, Object... path) {
		String result = "Invalid cache path \n";
		if (path == null) {
			result += "null";
		}
		else if (path.length == 0) {
			result += "(empty path)";
		}
		else {
			result += "Root > ";
			for (int i=0; i < path.length; i++) {
				result +=  (i == at? "!!" : "") + (path[i] == null ? "NULL" : path[i]) + (i == at? "!!" : "");
				if (path.length>i+1) {
					result += " > ";
				}
			}
		}
		throw new NoSuchNodeException(result);
	}

	/**
	 * With allTheWay false the walk stops one key short and returns the parent that holds the
	 * leaf. With an empty path it returns the root. silentError decides between returning null and
	 * throwing.
	 */
	private EvoCacheNode getTargetNode(boolean silentError, boolean allTheWay, Object... path) {
		EvoCacheNode result = root;

		if (path != null && path.length > 0) {
			for (int i=0; result != null && i < path.length - (allTheWay ? 0 : 1); i++) {
				result = result.getNode(path[i]);
				if (result == null && !silentError) {
					throwNoSuchNodeException(i, path);
				}
			}
		}
		return result;
	}

	public boolean clear(Object... path) {
		boolean result = false;

		// The path needs at least one key, because its last element is read after the walk.
		EvoCacheNode targetNode = getTargetNode(true, false, path);
		if (targetNode != null) {
			result = null != targetNode.deleteNodeOrLeaf(path[path.length - 1]);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public <RESULT_CLASS> RESULT_CLASS get(Object... path) {
		RESULT_CLASS result = null;

		EvoCacheNode targetNode = getTargetNode(true, false, path);
		if (targetNode != null) {
			// If the last key names a node rather than a leaf, getLeaf gives null, so get returns
			// null.
			result = (RESULT_CLASS) targetNode.getLeaf(path[path.length - 1]);
		}
		return result;
	}

	public void put(Object value, Object... path) {
		if (value == null || path == null || path.length <= 0) {
			throw new RuntimeException("Invalid arguments, cache insertions should specify at least two arguments (value and key)");
		}
		else {
			EvoCacheNode current=root;

			// every key but the last names a node; the last one names the leaf
			for (int i=0; i < path.length - 1; i++) {
				// A key that currently holds a leaf also reads as null here. That leaf is then
				// replaced by a new node.
				if (current.getNode(path[i]) == null) {
					current.setNode(path[i], new EvoCacheNode());
				}
				current = current.getNode(path[i]);
			}
			current.setLeaf(path[path.length -1], value);
		}
	}

}
