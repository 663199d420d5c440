/*
 * Keeps a node's children, level and expanded flag, and answers counts and lists by recursing into
 * the children through the Expandable interface. Total counts ignore the expanded flag, while
 * visible counts and lists stop below any collapsed node.
 */
package com.renratra.utils.tables.expandable;

import java.util.Arrays;
import java.util.Vector;

public class ExpandableObject implements Expandable {
	protected Expandable[] subObjects;
	protected int level;
	protected boolean expanded;
	protected boolean expandedByDefault;
	
	public ExpandableObject(int level, Expandable[] subs, boolean expandedByDefault) {
		subObjects = subs;
		this.level = level;
		this.expandedByDefault = expandedByDefault;
		this.expanded = expandedByDefault;
	}
	public ExpandableObject(int level) {
		subObjects = new Expandable[0];
		this.level = level;
		this.expandedByDefault = false;
		this.expanded = expandedByDefault;
	}
	
	/**
	 * The clone shares this node's subObjects array rather than copying it.
	 */
	public Object clone() {
		ExpandableObject other = new ExpandableObject(
			level,subObjects,expandedByDefault);
		other.expanded = expanded;
		return other;
	}
	
	public void setSubObjects(Expandable[] subs) {
		subObjects = subs;
	}
	public int getFullSubCount() {
		int total = 0;
		// Counts every descendant at any depth: two children with one child each give 4.
		for (int n=0;n<subObjects.length;n++) {
			total++;
			total += subObjects[n].getFullSubCount();
		}
		return total;
	}	
	public int getFullVisibleSubCount() {
		int total = 0;
		// A collapsed child still counts itself here but contributes nothing below it.
		if (expanded) {
			for (int n=0;n<subObjects.length;n++) {
				total++;
				total += subObjects[n].getFullVisibleSubCount();
			}
		}
		return total;
	}	
	public Expandable[] getSubObjects() {
		return subObjects;
	}
	public Expandable[] getFullVisibleSubObjects() {
		if (!expanded) return new Expandable[0];
		Vector full = new Vector();
		// Each child is followed by its own visible descendants, giving a preorder list.
		for (int n=0;n<subObjects.length;n++) {
			full.add(subObjects[n]);
			full.addAll(Arrays.asList(subObjects[n].getFullVisibleSubObjects()));
		} 
		return (Expandable[])full.toArray(new Expandable[0]);
	}
	public void expand() {
		expanded = true;
	}
	
	public void compress() {
		expanded = false;
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	public int getLevel() {
		return level;
	}
	public boolean isExpandedByDefault() {
		return expandedByDefault;
	}
	public void setExpandedByDefault(boolean expanded) {
		// Changing the default also resets the current state.
		expandedByDefault = expanded;
		this.expanded	  = expanded;
	}
}
