package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;

/** A form that shows a persistent object and writes its fields back into it. */
@SuppressWarnings("rawtypes")
public interface EditableComponent<O extends Persistent> extends ControllableComponent {
  void fill(O object);

  O save(O object) throws IncompletePersistentObjectException;
}
