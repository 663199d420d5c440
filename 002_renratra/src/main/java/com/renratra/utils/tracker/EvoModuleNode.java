/*
 * A tree node that carries a name, description and icon, with the name also set as the node's user
 * object. Its ordering puts plain nodes before EvoModuleLeaf nodes and sorts by name within each
 * group.
 */
package com.renratra.utils.tracker;

import com.renratra.ui.icon.EvoIcon;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class EvoModuleNode extends DefaultMutableTreeNode implements Comparable<EvoModuleNode> {

	private static final long serialVersionUID = 1L;

	private final String name, description;
	private final EvoIcon icon;

	public EvoModuleNode(String name) {
		this(name, null, (String) null);
	}

	public EvoModuleNode(String name, String description) {
		this(name, description, (String) null);
	}

	/**
	 * Every path-based constructor wraps the path in a new EvoIcon, even the null path passed by
	 * the shorter constructors.
	 */
	public EvoModuleNode(String name, String description, String iconPath) {
		this(name, description, new EvoIcon(iconPath));
	}

	public EvoModuleNode(String name, String description, ImageIcon icon) {
		this(name, description, new EvoIcon(icon));
	}

	public EvoModuleNode(String name, String description, EvoIcon icon) {
		super(name);
		this.name = name;
		this.description = description;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public EvoIcon getIcon() {
		return icon;
	}

	public Icon getIcon(EvoIcon.EvoIconSize size) {
		return icon == null ? null : icon.getIcon(size);
	}

	/**
	 * Example: a plain node "Zeta" compared with a leaf "Alpha" returns -1, so groups come first
	 * whatever the names. Both names must be non-null for same-kind comparison.
	 */
	@Override
	public int compareTo(EvoModuleNode o2) {
		int result = 0;
		boolean o1IsLeaf = this instanceof EvoModuleLeaf;
		boolean o2IsLeaf = o2 instanceof EvoModuleLeaf;
		if (o1IsLeaf) {
			if (o2IsLeaf) {
				result = this.getName().compareTo(o2.getName());
			} else {
				result = 1;
			}
		} else if (o2IsLeaf) {
			result = -1;
		} else {
			result = this.getName().compareTo(o2.getName());
		}
		return result;
	}
}
