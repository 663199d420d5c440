/*
 * A single level of the cache tree. Each key maps either to a child node or to a leaf value, never
 * both, and the accessors filter by that kind.
 */
package com.renratra.entity.cache;

import java.util.HashMap;
import java.util.Map;

public class EvoCacheNode {

	private final Map<Object, Object> map;

	protected EvoCacheNode() {
		this.map = new HashMap<>();
	}
	
	protected EvoCacheNode getNode(Object key) {
		Object result = map.get(key);
		// Returns null both when the key is absent and when it holds a leaf.
		return result instanceof EvoCacheNode ? (EvoCacheNode)result : null; 
	}
	
	public Object getLeaf(Object key) {
		Object result = map.get(key);
		// Returns null when the key holds a child node, so the node is never exposed as a value.
		return result instanceof EvoCacheNode ? null : result; 
	}

	public Object deleteNodeOrLeaf(Object key) {
		return map.remove(key);
	}


	protected void setNode(Object key, EvoCacheNode node) {
		map.put(key, node);
	}
	
	public void setLeaf(Object key, Object leaf) {
		map.put(key, leaf);
	}
}
