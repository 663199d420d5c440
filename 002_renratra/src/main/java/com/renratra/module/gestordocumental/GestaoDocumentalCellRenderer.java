/*
 * Renders each tree node with DefaultTreeCellRenderer's text and colours, then sets the icon and
 * tooltip from the node's user object. A Ficheiro gets the leaf icon and a "name date" tooltip;
 * anything else gets a folder icon and no tooltip.
 */
package com.renratra.module.gestordocumental;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Categories as folders, files as leaves with their date as tooltip. */
public class GestaoDocumentalCellRenderer extends DefaultTreeCellRenderer {

  private static final long serialVersionUID = 1L;

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    Object object = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
    if (object instanceof Ficheiro) {
      setIcon(getLeafIcon());
      // With no date getStampString gives "", so the tooltip is the name followed by a trailing
      // space.
      setToolTipText(((Ficheiro) object).getName() + " " + ((Ficheiro) object).getStampString());
    } else {
      setIcon(expanded ? getOpenIcon() : getClosedIcon());
      setToolTipText(null);
    }
    return this;
  }
}
