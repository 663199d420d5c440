package com.renratra.module.gestordocumental;

import javax.swing.JPanel;

/** A panel that shows the entity whose files are managed; it goes on top of the document panel. */
public abstract class EntidadeComponent extends JPanel implements EntidadeComponentInterface {

  private static final long serialVersionUID = 1L;
}
