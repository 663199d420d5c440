package com.renratra.utils.dataedition.ui;

import com.renratra.utils.dataedition.persistence.Persistent;

import javax.swing.JPanel;

/** Base of the panels that edit one kind of persistent object. */
@SuppressWarnings("rawtypes")
public abstract class AbstractEditionPanel<O extends Persistent> extends JPanel {
  private static final long serialVersionUID = 1L;
}
