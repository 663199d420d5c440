/*
 * A JTree built on a caller-supplied model, used to show the course topics.
 */
package com.renratra.module.cursos.topicos;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class TopicosTree extends JTree {
private static final long serialVersionUID = 1L;

	public TopicosTree(TreeModel model) {
		super(model);
	}

}
