/*
 * Tree cell renderer that reuses one label for every row. The default look is applied first, and
 * module nodes then replace the text, tooltip and, when present, the icon.
 */
package com.renratra.utils.ui.window;

import com.renratra.ui.icon.EvoIcon.EvoIconSize;
import com.renratra.utils.tracker.EvoModuleNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows module nodes with their name, small icon and description as tooltip; other nodes as the
 * default renderer does.
 */
public class LoginWindowTreeRenderer extends DefaultTreeCellRenderer {

  private static final long serialVersionUID = 1L;

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
      boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    // The one component serves every row, so the tooltip is reset here; otherwise a module's
    // description would carry over onto the next plain node.
    setToolTipText(null);
    if (value instanceof EvoModuleNode) {
      EvoModuleNode node = (EvoModuleNode) value;
      setText(node.getName());
      setToolTipText(node.getDescription());
      Icon icon = node.getIcon(EvoIconSize.SMALL);
      // When the module has no small icon, the default leaf or folder icon set by super stays.
      if (icon != null) {
        setIcon(icon);
      }
    }
    return this;
  }
}
