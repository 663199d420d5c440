/*
 * Keeps a collapsed flag that callers set and read, and on each validation makes the enclosing
 * container redo its layout, so a change of state shows in the parent.
 */
package com.renratra.swing.panel;

import com.renratra.ui.component.panel.EvoCollapsiblePanelInterface;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EvoCollapsiblePanel extends EvoPanel implements EvoCollapsiblePanelInterface {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    protected final JPanel titlePanel = new JPanel();
    protected final JPanel extendedPanel = new JPanel();
    protected boolean collapsed;

    /**
     * Constructor.
     * Sets up the ui components and revalidates.
     */
    public EvoCollapsiblePanel(boolean collapsed) {
        // Set before setupComponents so an overriding version can read the initial state.
        this.collapsed = collapsed;
        setupComponents();
        revalidate();
    }

    public void setupComponents() {
    }

    @Override
    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    public void setCollapsedState(boolean collapsed) {
        this.collapsed = collapsed;
        revalidate();
    }

    @Override
    public void validate() {
        Container parent = getParent();
        // Without a parent nothing is laid out; a Swing parent is revalidated, any other container
        // only invalidated, and then both are laid out and repainted at once.
        if (parent != null) {
            if (parent instanceof JComponent) {
                ((JComponent) parent).revalidate();
            } else {
                parent.invalidate();
            }
            parent.doLayout();
            parent.repaint();
        }
    }
}
