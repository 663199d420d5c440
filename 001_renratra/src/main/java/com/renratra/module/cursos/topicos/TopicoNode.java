/*
 * A tree node that holds its constructor argument as its user object.
 */
package com.renratra.module.cursos.topicos;

import javax.swing.tree.DefaultMutableTreeNode;

public class TopicoNode extends DefaultMutableTreeNode{
private static final long serialVersionUID = 1L;

	public TopicoNode(Object object){
		super();
		setUserObject(object);
	}

}
