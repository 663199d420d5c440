package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ControllableComponent;

/** A form bound to one class of persistent objects. */
@SuppressWarnings("rawtypes")
public interface PersistentControllableInterface extends ControllableComponent {
  Class<? extends Persistent> getDataClass();

  Persistent getCurrentPersistent();
}
