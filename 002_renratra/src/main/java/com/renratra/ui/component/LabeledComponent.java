package com.renratra.ui.component;

import javax.swing.JComponent;

/**
 * A component shown with a label that callers place beside it.
 */
public interface LabeledComponent<L extends JComponent> {

  L getLabel();

}
